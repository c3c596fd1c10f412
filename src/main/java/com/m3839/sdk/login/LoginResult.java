/*
 * Typed Result carrying LoginData; LoginFlow treats code 1000 as a successful login.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.Result;

public final class LoginResult extends Result<LoginData>
{

    public LoginResult()
    {
    }
}
