/*
 * Plain holder for an access token string, filled in from a parsed token response.
 */
package com.m3839.sdk.login;

public final class AccessToken
{

    public String accessToken;

    public final String getAccessToken()
    {
        return accessToken;
    }

    public final void setAccessToken(String s)
    {
        accessToken = s;
    }
}
