/*
 * Base error callback; SdkListener extends it with login results.
 */
package com.m3839.sdk.login.listener;

public interface MainLoginListener {
    void onError(int code, String msg);
}
