/*
 * One process-wide instance whose public fields the rest of the SDK reads and writes; the setters
 * only assign, and nothing is synchronized. getAppName, getAppIcon and getOrientation read through
 * context, so they need setContext first.
 */
package com.m3839.sdk.common;

import android.content.Context;

/**
 * The SDK's shared state: the game's context and ids, the init reply's settings and the logged-in user.
 */
public final class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    /**
     * ConfigManager, Logger, LoginCache and UrlProvider all reach resources or preferences through
     * this, so it must be set before they are used.
     */
    public Context context;
    public String appId;
    public int channelId;
    /**
     * Defaults to false; isInitialized reports only what setInitialized last stored.
     */
    public boolean initialized;
    public int realNameMode;
    public int fcm;
    public String userId;
    public String nickname;
    public boolean loggedIn;
    public boolean paidAndLoginAnti;

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int getRealNameMode() {
        return realNameMode;
    }

    public void setRealNameMode(int realNameMode) {
        this.realNameMode = realNameMode;
    }

    public int getFcm() {
        return fcm;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isPaidAndLoginAnti() {
        return paidAndLoginAnti;
    }

    public void setPaidAndLoginAnti(boolean paidAndLoginAnti) {
        this.paidAndLoginAnti = paidAndLoginAnti;
    }

    /**
     * String.valueOf turns the CharSequence label into a String.
     */
    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * A drawable resource id, or 0 when the application declares no icon.
     */
    public int getAppIcon() {
        return context.getApplicationInfo().icon;
    }

    /**
     * A Configuration constant such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, as the
     * resources report it at call time.
     */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }
}
