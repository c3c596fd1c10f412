package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.Presenter;

public interface LoginView
    extends Presenter
{

    public abstract boolean isActive();

    public abstract void setCallback(LoginHandler.ViewCallback viewcallback);
}
