/*
 * Gets a cloud login's outcome; the tests see a null user on failure.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.model.UserInfo;

public interface CloudLoginListener {
    void onLoginResult(boolean success, int code, UserInfo user);
}
