/*
 * Implemented by the login view. Beside plain success and failure it has two limit callbacks that
 * take a dialog title, text, confirm action, cancel text and cancel action, a notice hook, and
 * isDestroyed for checking that the view is still alive.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.UiView;
import com.m3839.sdk.common.result.Notice;

/**
 * The view side of the login flow: LoginFlow reports each login outcome here.
 */
public interface LoginControl
    extends UiView
{

    public abstract void onLoginSuccess(LoginResult loginresult);

    public abstract void onLoginFailure(int i, String s);

    public abstract void onLoginLimit(String title, String content, int confirmAction, String cancelText, int cancelAction);

    public abstract void onLoginLimitRetry(String title, String content, int confirmAction, String cancelText, int cancelAction);

    public abstract void showNotice(Notice notice);

    public abstract boolean isDestroyed();
}
