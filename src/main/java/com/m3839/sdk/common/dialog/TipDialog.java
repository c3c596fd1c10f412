/*
 * A one-button tip whose label and action map onto the confirm button; cancelText stays null, so
 * no second button is added.
 */
package com.m3839.sdk.common.dialog;

import android.view.View;

/**
 * A tip with a title, a text and one button.
 */
public class TipDialog extends BaseActionDialog {
    public void setButtonText(String buttonText) {
        setConfirmText(buttonText);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }
}
