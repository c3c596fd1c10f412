/*
 * Starts an external app's authorization activity as soon as the fragment is created and routes
 * the matching result back to the login flow. The launch intent carries the app id, name and icon,
 * plus a value signed from the output of AppUtils.getSignature. It is started only when the intent
 * resolves. setListener must be called before the result arrives, because with no listener the
 * result is dropped. Request code 0x3e9 (1001) ties the launch to the result check.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.m3839.sdk.common.Crypto;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.ToastUtils;

/**
 * Starts the authorization screen of the host app and hands its result back to the login flow.
 */
public final class AuthorizeFragment extends Fragment
{
    public static interface AuthorizeListener
    {
    }


    public AuthorizeListener listener;

    public AuthorizeFragment()
    {
    }

    public final void launchAuthorizeActivity()
    {
        SdkCore sdkcore = SdkCore.getInstance();
        String str = sdkcore.getAppId();
        // Without an app id an error is logged and nothing is launched, so no result ever reaches
        // the listener.
        if(TextUtils.isEmpty(str))
        {
            Logger.error("login", "SDK\u672a\u8fdb\u884c\u521d\u59cb\u5316\u6216\u8005SDK\u521d\u59cb\u5316\u914d\u7f6e\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff01");
        } else
        {
            Intent intent = new Intent();
            ComponentName componentname = new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity");
            intent.setComponent(componentname);
            intent.putExtra("app_id", str);
            // str is reused for the app name after the app id has already been copied into the
            // intent.
            str = SdkCore.getInstance().getAppName();
            intent.putExtra("app_name", str);
            intent.putExtra("app_icon", SdkCore.getInstance().getAppIcon());
            String signature = AppUtils.getSignature(getActivity());
            Logger.info("SdkSign", signature);
            // A fixed prefix is prepended to the signature before Crypto.sign, so the signed value
            // depends on both.
            String prefix = Crypto.decode("U0ZsTFFpdE1UMGRKVGcK");
            String signInfo = Crypto.sign((new StringBuilder()).append(prefix).append(signature).toString());
            intent.putExtra("sign_info", signInfo);
            intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
            // startActivityForResult throws when no installed app handles the intent, so
            // resolution is checked first. On failure a toast is shown and no result will ever
            // arrive.
            boolean flag = AppUtils.canResolveIntent(getActivity(), intent);
            if(flag)
            {
                startActivityForResult(intent, 0x3e9);
            } else
            {
                ToastUtils.show("\u65e0\u6cd5\u5524\u8d77\u5feb\u7206app");
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Results for any other request code are ignored.
        if(i == 0x3e9)
        {
            // setListener only accepts a LoginController.AuthCallback, so the cast below holds.
            // The original request code, result code and intent are passed to that controller's
            // login handler unchanged.
            AuthorizeListener authorizelistener = listener;
            if(authorizelistener != null)
            {
                ((LoginController.AuthCallback)authorizelistener).outer.loginHandler.onLoginActivityResult(i, j, intent);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Launching from onCreate means attaching the fragment is what starts authorization; there
        // is no separate start call.
        launchAuthorizeActivity();
    }

    public final void setListener(LoginController.AuthCallback authcallback)
    {
        listener = authcallback;
    }
}
