/*
 * Returns the login page address from a string resource, read through SdkCore's context on every
 * call, so that context must be set first.
 */
package com.m3839.sdk.common.remote;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkCore;

/**
 * The login page address, a setting in res/values/config.xml.
 */
public final class UrlProvider {
    private static final UrlProvider INSTANCE = new UrlProvider();

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    public String getDialogUrl() {
        return SdkCore.getInstance().getContext().getString(R.string.sdk_login_page_url);
    }
}
