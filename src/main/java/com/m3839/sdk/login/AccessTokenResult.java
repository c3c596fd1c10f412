/*
 * Typed Result carrying an AccessToken, built by AccessTokenListener from the token response.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.Result;

public final class AccessTokenResult extends Result<AccessToken>
{

    public AccessTokenResult()
    {
    }
}
