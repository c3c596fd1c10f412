/*
 * Mutable holder for a login response. It keeps the session token, which the access-token fetch
 * may fill in, and a content string passed to the retry-limit prompt.
 */
package com.m3839.sdk.login;

public final class LoginData
{

    public String token;
    public String content;

    public final String getContent()
    {
        return content;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setContent(String s)
    {
        content = s;
    }

    public final void setToken(String s)
    {
        token = s;
    }
}
