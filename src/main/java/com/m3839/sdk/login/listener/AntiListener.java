/*
 * Told of a forced logout, with its code and message.
 */
package com.m3839.sdk.login.listener;

public interface AntiListener {
    void onLogout(int code, String msg);
}
