/*
 * Web login dialog that loads a url built from the dialog endpoint, screen orientation, app id,
 * key and SDK version. It forwards its outcomes to a LoginController.DialogCallback. Cancel and
 * dismiss are both reported as a cancel. A result is forwarded for every code, but only code 100
 * closes the dialog.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.dialog.BaseLoginDialog;
import com.m3839.sdk.common.remote.UrlProvider;

public final class LoginDialog extends BaseLoginDialog
{
    public interface LoginDialogListener
    {
    }


    public LoginDialogListener listener;

    @Override
    public final void onCancel()
    {
        super.onCancel();
        dismiss();
        LoginDialogListener logindialoglistener = listener;
        if(logindialoglistener != null)
        {
            ((LoginController.DialogCallback)logindialoglistener).onCancel();
        }
    }

    @Override
    public final void onDismiss()
    {
        super.onDismiss();
        dismiss();
        LoginDialogListener logindialoglistener = listener;
        if(logindialoglistener != null)
        {
            ((LoginController.DialogCallback)logindialoglistener).onCancel();
        }
    }

    @Override
    public final void onResult(String s, int i, String s1)
    {
        super.onResult(s, i, s1);
        // Any other code leaves the dialog open while the result is still forwarded below.
        if(i == 100)
            dismiss();
        LoginDialogListener logindialoglistener = listener;
        if(logindialoglistener != null)
        {
            ((LoginController.DialogCallback)logindialoglistener).onResult(s, i, s1);
        }
    }

    /**
     * Only a LoginController.DialogCallback can be set, which is what makes the casts in the three
     * handlers hold.
     */
    public final void setListener(LoginController.DialogCallback dialogcallback)
    {
        listener = dialogcallback;
    }

    @Override
    public final String getUrl()
    {
        // The parameter name orientaion is sent exactly as written here.
        return UrlProvider.getInstance().getDialogUrl() + "?orientaion=" + SdkCore.getInstance().getOrientation() + "&gid="
                + SdkCore.getInstance().getAppId() + "&key=YOUR_APP_KEY&version=1.2.5.2";
    }
}
