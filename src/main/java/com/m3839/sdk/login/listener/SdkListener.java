/*
 * Combines init and login reports; the tests expect onLoginFinished with null when no stored login
 * survives init.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.model.UserInfo;

/**
 * The game's main listener, given to LoginManager.init.
 */
public interface SdkListener extends MainLoginListener {
    void onLoginFinished(UserInfo user);

    void onFailed(int code, String msg);

    void onLoginResult(boolean success, int code, UserInfo user);
}
