/*
 * Shows a dialog whose text is a string resource id and returns the dialog so calls can chain.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;

public interface DialogApi {
    DialogApi show(Activity activity, int contentId);
}
