/*
 * View contract that receives account info on success or refresh, or an error code and message on
 * failure, and reports whether it is closed.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.UiView;

public interface LoginResultCallback
    extends UiView
{

    public abstract boolean isClosed();

    public abstract void onRefresh(AccountInfo userinfo);

    public abstract void onError(int i, String s);

    public abstract void onSuccess(AccountInfo userinfo);
}
