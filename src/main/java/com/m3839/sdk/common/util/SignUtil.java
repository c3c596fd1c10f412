/*
 * Builds a request sign by joining the five fields with no separator and passing the result to
 * Crypto.sign, so field order matters.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.Crypto;

public final class SignUtil {
    /**
     * The request sign: Crypto.sign of app id, user id, path, time and key, in that order.
     */
    public static String sign(String appId, String uid, String path, String time, String key) {
        return Crypto.sign(appId + uid + path + time + key);
    }
}
