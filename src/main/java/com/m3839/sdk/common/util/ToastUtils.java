/*
 * Shows a short toast from any thread by routing the Toast call to the main thread, using the
 * SDK's stored context rather than an activity.
 */
package com.m3839.sdk.common.util;

import android.widget.Toast;

import com.m3839.sdk.common.SdkCore;

public final class ToastUtils {
    public static void show(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkCore.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
