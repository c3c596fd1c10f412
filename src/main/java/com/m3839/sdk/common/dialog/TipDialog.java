package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A tip with a title, a text and one button.
 */
public class TipDialog {
    public AlertDialog dialog;
    public String title;
    public String content;
    public String buttonText;
    public View.OnClickListener buttonListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void show(Activity activity) {
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (buttonListener != null)
                            buttonListener.onClick(dialog.getButton(which));
                    }
                }).show();
    }
}
