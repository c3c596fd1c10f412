// Stand-in for the anti-addiction SDK's callback (an outside library that is not available here).
package com.m3839.sdk.anti.listener;

public interface AntiCallback {
    void onQuit();

    void onLogout();

    void onRelogin();
}
