/*
 * Wraps a non-cancelable AlertDialog whose title, text, button labels and View.OnClickListener
 * actions are set on fields before display. display stores the activity, closes any dialog this
 * object already shows, lets bindButtons fill in listeners, then builds and shows a fresh
 * AlertDialog. Clicks reach the View listeners through click, which passes the pressed Button. The
 * same object can be displayed again with new settings, and subclasses change behaviour through
 * the fields or by overriding bindButtons.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * A dialog with a title, a content text, a confirm button and, when a cancel text is set, a second
 * button with that text for the cancel action.
 */
public class BaseActionDialog {
    public final String tag = getClass().getSimpleName();
    public Activity activity;
    public AlertDialog dialog;
    public String title;
    public String content;
    public String cancelText;
    /**
     * Default confirm label; the confirm button is always added, whatever its text.
     */
    public String confirmText = "确定";
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Called before the dialog shows; subclasses bind their listeners here. Without a confirm
     * listener, the confirm button closes the dialog and runs the cancel listener.
     */
    public void bindButtons() {
        // Runs on every display but replaces only a null listener, so a listener set by the caller
        // always wins.
        if (confirmListener == null)
            confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // cancelListener is read at click time, so one set after display still runs.
                    if (cancelListener != null)
                        cancelListener.onClick(v);
                }
            };
    }

    public void display(Activity activity) {
        this.activity = activity;
        // Closing the earlier AlertDialog first keeps repeated display calls from stacking
        // dialogs; its reference is then replaced below.
        dismiss();
        // Must run before the builder reads confirmListener, or the confirm button could have no
        // action.
        bindButtons();
        // With setCancelable(false) the back key and outside taps do not close the dialog, so only
        // a button can; AlertDialog closes itself after a button's listener runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(false)
                .setPositiveButton(confirmText, click(confirmListener));
        // A null or empty cancelText leaves only the confirm button, and cancelListener is then
        // reached only through the fallback confirm action.
        if (!TextUtils.isEmpty(cancelText))
            builder.setNegativeButton(cancelText, click(cancelListener));
        dialog = builder.show();
    }

    public void show(Activity activity) {
        display(activity);
    }

    /**
     * Adapts a View listener to the dialog's button callback, passing the pressed Button found
     * through getButton(which) as the View.
     */
    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null listener makes the button only close the dialog.
                if (listener != null)
                    listener.onClick(((AlertDialog) d).getButton(which));
            }
        };
    }

    public void dismiss() {
        // Does nothing before the first display or when the dialog is already closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The activity from the last display, or null if it was never displayed.
     */
    public Activity getActivity() {
        return activity;
    }
}
