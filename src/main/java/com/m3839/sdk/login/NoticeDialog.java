/*
 * Notice dialog whose cancel button dismisses it, notifies the listener and then finishes the host
 * activity. showExitNotice sets the title, the given content and the confirm text, and then
 * displays the dialog on the given activity.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.BaseActionDialog;
import com.m3839.sdk.common.util.AppUtils;

public final class NoticeDialog extends BaseActionDialog
{
    public static interface NoticeListener
    {
    }


    public NoticeListener listener;

    public NoticeDialog()
    {
    }

    @Override
    public final void bindButtons()
    {
        // The base bindings are kept, and only the cancel listener is replaced here.
        super.bindButtons();
        setCancelListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                NoticeDialog.this.dismiss();
                // The listener must be a NoticeController.NoticeConfirmListener, because the cast
                // below assumes it. This button reports onConfirm, and the activity is finished
                // even when no listener is set.
                if(listener != null)
                {
                    ((NoticeController.NoticeConfirmListener)listener).onConfirm();
                }
                Activity activity = NoticeDialog.this.getActivity();
                AppUtils.finishActivity(activity);
            }
        });
    }

    public final void showExitNotice(Activity activity, String s)
    {
        setTitle("\u7ef4\u62a4\u516c\u544a");
        setContent(s);
        setConfirmText("\u9000\u51fa\u6e38\u620f");
        display(activity);
    }

}
