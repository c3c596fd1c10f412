// Stand-in for the anti-addiction SDK (an outside library that is not available here): for a user
// that the login reply marked for anti-addiction (fcm 1) it shows a dialog whose three buttons call
// onQuit, onLogout and onRelogin; reset and dismiss close it.
package com.m3839.sdk.anti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.m3839.sdk.anti.listener.AntiCallback;
import com.m3839.sdk.common.SdkCore;

public class AntiAddictionManager {
    public AlertDialog dialog;

    public void start(Activity activity, String appId, int type, final AntiCallback callback) {
        if (SdkCore.getInstance().getFcm() != 1)
            return;
        dialog = new AlertDialog.Builder(activity).setTitle("防沉迷提示")
                .setMessage("您已进入防沉迷限制时段")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onQuit();
                    }
                })
                .setNegativeButton("注销账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onLogout();
                    }
                })
                .setNeutralButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onRelogin();
                    }
                })
                .show();
    }

    public void reset() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }
}
