package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.UiView;

public interface LoginResultCallback
    extends UiView
{

    public abstract void onUserInfoUpdate(UserInfo userinfo);

    public abstract void onError(int i, String s);

    public abstract void onSuccess(UserInfo userinfo);
}
