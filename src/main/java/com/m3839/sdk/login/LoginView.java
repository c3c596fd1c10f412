/*
 * Presenter contract that reports whether it is loading and accepts the ResultCallback it reports
 * to.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.contract.ResultCallback;
import com.m3839.sdk.common.mvp.Presenter;

public interface LoginView
    extends Presenter
{

    public abstract boolean isLoading();

    public abstract void setCallback(ResultCallback viewcallback);
}
