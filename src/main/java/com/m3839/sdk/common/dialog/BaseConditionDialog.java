/*
 * A one-button notice whose text comes from a string resource, shown through the DialogApi method.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.view.View;

/**
 * A notice with a string resource as its text and one button.
 */
public class BaseConditionDialog extends BaseActionDialog implements DialogApi {
    public void setOnButtonClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    /**
     * The text is resolved through the given activity, cancelText stays unset so only the confirm
     * button appears, and returning this lets calls chain.
     */
    @Override
    public DialogApi show(Activity activity, int contentId) {
        setContent(activity.getString(contentId));
        display(activity);
        return this;
    }
}
