/*
 * Stores one reply string under key login in a private SharedPreferences file, reached through
 * SdkCore's context on every call.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.SdkCore;

/**
 * The last user/grant reply, the fall-back when a later request fails.
 */
public final class LoginCache {
    private static SharedPreferences prefs() {
        return SdkCore.getInstance().getContext().getSharedPreferences("sdk_login_cache", Context.MODE_PRIVATE);
    }

    public static String getCachedLogin() {
        // Returns an empty string when nothing was saved, so callers test for emptiness, not null.
        return prefs().getString("login", "");
    }

    public static void saveLoginData(String reply) {
        // apply writes to disk in the background, but the next getCachedLogin sees the value at
        // once; each save replaces the last.
        prefs().edit().putString("login", reply).apply();
    }
}
