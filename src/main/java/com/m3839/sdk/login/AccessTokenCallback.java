package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.Result;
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
    public final void onError(int i, String s)
    {
        if(callback != null)
        {
            Callback callback1 = callback;
            LoginResult loginresult = loginResult;
            callback1.onSuccess(loginresult);
        }
    }

    @Override
    public final void onSuccess(Object obj)
    {
        Result result = (AccessTokenResult)obj;
        int j = result.getCode();
        if(j == 100)
        {
            LoginData logindata = loginData;
            AccessToken accesstoken = (AccessToken)result.getData();
            String s = accesstoken.getAccessToken();
            logindata.setToken(s);
        }
        if(callback != null)
        {
            Callback callback1 = callback;
            callback1.onSuccess(loginResult);
        }
    }
}
