package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A notice with a string resource as its text and one button.
 */
public class BaseConditionDialog implements DialogApi {
    public AlertDialog dialog;
    public View.OnClickListener buttonListener;

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public DialogApi show(Activity activity, int contentId) {
        dialog = new AlertDialog.Builder(activity).setMessage(contentId).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (buttonListener != null)
                            buttonListener.onClick(dialog.getButton(which));
                    }
                }).show();
        return this;
    }
}
