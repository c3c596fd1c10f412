/*
 * Debounces clicks by comparing the elapsed-realtime clock with the last accepted click, kept in
 * shared static state.
 */
package com.m3839.sdk.common.util;

import android.os.SystemClock;

public final class ClickUtils {
    public static final long INTERVAL = 500L;
    /**
     * Starts far in the past so the first click passes without overflow; with Long.MIN_VALUE the
     * difference would wrap negative and read as fast.
     */
    public static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * True for a click within INTERVAL ms of the last one that passed.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // E.g. accepted at 1000 ms, a click at 1300 is rejected without moving lastClickTime, so
        // one at 1600 passes.
        if (now - lastClickTime < INTERVAL)
            return true;
        lastClickTime = now;
        return false;
    }
}
