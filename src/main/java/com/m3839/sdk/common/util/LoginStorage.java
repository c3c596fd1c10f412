/*
 * Keeps the last login in the private "sdk_login" preferences, which every method reopens through
 * SdkCore's context. Readers split the user string by position, and nick and login time sit under
 * their own keys.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.SdkCore;

/**
 * The login kept on the device: "uid|type|token", the nick and the login time in seconds.
 */
public final class LoginStorage {
    private static SharedPreferences prefs() {
        return SdkCore.getInstance().getContext().getSharedPreferences("sdk_login", Context.MODE_PRIVATE);
    }

    /**
     * Readers take fields 0, 1 and 2 of this string by position, so the order uid, type, token
     * must not change.
     */
    public static void saveLoginInfo(String uid, String type, String token) {
        prefs().edit().putString("user", uid + "|" + type + "|" + token).apply();
    }

    public static String getUserInfo() {
        return prefs().getString("user", "");
    }

    public static String getUserId() {
        String user = getUserInfo();
        // split takes a regex, so the bar is escaped; "20001|t|tk" gives "20001", and an empty
        // store gives "" without splitting.
        return StringUtils.isEmpty(user) ? "" : user.split("\\|")[0];
    }

    public static void setNick(String nick) {
        prefs().edit().putString("nick", nick).apply();
    }

    public static String getNickname() {
        return prefs().getString("nick", "");
    }

    public static void setLoginTime(long seconds) {
        prefs().edit().putLong("loginTime", seconds).apply();
    }

    /**
     * Returns the seconds given to setLoginTime; 0 means none was ever stored.
     */
    public static long getFirstLoginTime() {
        return prefs().getLong("loginTime", 0L);
    }

    public static void clearUserInfo() {
        // Clears every key of the file, nick and login time included, not only the user string.
        prefs().edit().clear().apply();
    }

    public static boolean isQuickPlayGame() {
        return AppUtils.isRunInHost(SdkCore.getInstance().getContext());
    }

    /**
     * 1 when the last login reply's fcm puts the account under no anti-addiction, else 0.
     */
    public static int getAdultStatus() {
        return SdkCore.getInstance().getFcm() == 0 ? 1 : 0;
    }
}
