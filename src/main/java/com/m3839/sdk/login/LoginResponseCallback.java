package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.net.callback.ResponseCallback;
import com.m3839.sdk.common.util.LoginCache;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.StringUtils;

import java.util.Map;

public final class LoginResponseCallback
    implements ResponseCallback
{

    public final LoginPresenter2 presenter;

    public final Callback callback;

    public final String type;

    public final String token;

    public final String userId;

    public LoginResponseCallback(LoginPresenter2 loginpresenter2, String s, String s1, String s2, String s3, Callback callback1)
    {
        presenter = loginpresenter2;
        userId = s;
        type = s2;
        token = s3;
        callback = callback1;
    }

    @Override
    public final void onError(String s, Map<String, Object> map, int i, String s1)
    {
        String s2 = presenter.tag;
        Logger.info(s2, (new StringBuilder("login onResponseError code:")).append(i).append(",msg:").append(s1).toString());
        // Falls back to the last cached login response when the request fails.
        String s3 = LoginCache.getCachedLogin();
        boolean flag = StringUtils.isEmpty(s3);
        if(flag)
        {
            if(callback != null)
            {
                Callback callback1 = callback;
                callback1.onError(i, s1);
            }
        } else
        {
            LoginPresenter2 loginpresenter2 = presenter;
            String s5 = userId;
            String s6 = type;
            String s7 = token;
            Callback callback2 = callback;
            LoginPresenter2.handleLoginResponse(loginpresenter2, s, s5, s6, s7, true, s3, callback2);
        }
    }

    @Override
    public final void onSuccess(String s, Map<String, Object> map, String s1)
    {
        boolean flag = false;
        String s2 = presenter.tag;
        Logger.info(s2, (new StringBuilder("login onResponseSuccess response:")).append(s1).toString());
        LoginCache.saveLoginData(s1);
        LoginPresenter2 loginpresenter2 = presenter;
        String s3 = userId;
        String s4 = type;
        String s5 = token;
        Callback callback1 = callback;
        LoginPresenter2.handleLoginResponse(loginpresenter2, s, s3, s4, s5, flag, s1, callback1);
    }
}
