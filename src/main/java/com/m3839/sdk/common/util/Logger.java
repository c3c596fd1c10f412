package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.m3839.sdk.common.SdkCore;

/**
 * Logs to logcat; log and info only when the game is a debuggable build (set by init), errors always.
 */
public final class Logger {
    /**
     * Stays false until init runs with SdkCore's context set, so earlier log and info calls are
     * dropped.
     */
    public static boolean debug;

    public static void init() {
        Context context = SdkCore.getInstance().getContext();
        // A null context leaves debug false; the flag comes from the game's own debuggable
        // manifest setting.
        debug = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String msg) {
        if (debug)
            Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debug)
            Log.i(tag, msg);
    }

    /**
     * Same call as error.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
