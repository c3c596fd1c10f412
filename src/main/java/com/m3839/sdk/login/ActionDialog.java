/*
 * Action dialog whose two buttons are tied to numeric action codes and dispatched through one
 * static handler. bindButtons must run before the dialog is shown so that each click reaches
 * handleAction with the code chosen for that button. Code 20003 reports a cancelled login to the
 * main login listener and finishes the host activity. Code 20004 restarts login through
 * LoginController, and 20005 reports an authorization error.
 */
package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.bean.Result;
import com.m3839.sdk.common.bean.ResultFactory;
import com.m3839.sdk.common.dialog.BaseActionDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.login.listener.MainLoginListener;

public final class ActionDialog extends BaseActionDialog
{

    public ActionDialog()
    {
    }

    public static void handleAction(ActionDialog actiondialog, int i)
    {
        String s = actiondialog.tag;
        Logger.info(s, (new StringBuilder("handleAction action:")).append(i).toString());
        switch(i)
        {
        case 20003:
        {
            // A fast double click is ignored entirely, so the cancel report and the activity
            // finish happen only once per real click.
            if(ClickUtils.isFastDoubleClick())
                break;
            actiondialog.dismiss();
            MainLoginListener mainloginlistener = LoginManager.getMainLoginListener();
            if(mainloginlistener != null)
            {
                Result result = ResultFactory.createCancelled();
                int j = result.getCode();
                String s1 = result.getMessage();
                mainloginlistener.onError(j, s1);
            }
            AppUtils.finishActivity(actiondialog.activity);
            break;
        }
        case 20004:
            LoginController.getInstance().loginWithLegacyListeners(actiondialog.activity);
            break;
        case 20005:
            // Unlike 20003, this path neither dismisses the dialog nor finishes the activity; it
            // only reports the error when a listener is set.
            if(LoginManager.getMainLoginListener() != null)
            {
                Result result1 = ResultFactory.createAuthError();
                LoginManager.getMainLoginListener().onError(result1.getCode(), result1.getMessage());
            }
            break;
        default:
            break;
        }
    }

    /**
     * The two codes are captured by the listeners. For example, bindButtons(20004, 20003) makes
     * confirm restart login and cancel report a cancelled login.
     */
    public final void bindButtons(final int confirmAction, final int cancelAction)
    {
        setConfirmListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                ActionDialog.handleAction(ActionDialog.this, confirmAction);
            }
        });
        setCancelListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                ActionDialog.handleAction(ActionDialog.this, cancelAction);
            }
        });
    }
}
