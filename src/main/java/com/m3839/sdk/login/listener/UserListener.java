/*
 * Reports one login's user, or its failure code and message.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.model.UserInfo;

public interface UserListener {
    void onLoginSucceed(UserInfo user);

    void onLoginFailed(int code, String msg);
}
