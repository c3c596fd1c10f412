/*
 * Final step of the access-token fetch. It receives the parsed token result and copies the token
 * into the login data on code 100. It then hands the prepared login result to the next callback.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.Callback;

/**
 * Stores the fetched access token in the login data; the login result is delivered either way.
 */
public final class AccessTokenCallback
    implements Callback
{

    public final LoginData loginData;

    public final Callback callback;

    public final LoginResult loginResult;

    public AccessTokenCallback(LoginData logindata, Callback callback1, LoginResult loginresult)
    {
        loginData = logindata;
        callback = callback1;
        loginResult = loginresult;
    }

    @Override
    public final void onError(int code, String msg)
    {
        if(callback != null)
        {
            callback.onSuccess(loginResult);
        }
    }

    @Override
    public final void onSuccess(Object data)
    {
        // AccessTokenListener always passes an AccessTokenResult here, so the cast holds for that
        // caller.
        AccessTokenResult result = (AccessTokenResult)data;
        // Any code other than 100 leaves the login data's token as it was before the fetch.
        if(result.getCode() == 100)
        {
            loginData.setToken(result.getData().getAccessToken());
        }
        if(callback != null)
        {
            callback.onSuccess(loginResult);
        }
    }
}
