/*
 * Takes a login attempt from either the external app's activity result or the web dialog's JSON
 * result to a server check, and reports the outcome to the LoginControl view. Both entry points
 * check the user fields and then call performLogin. performLogin asks the presenter to log in and
 * maps the result code. 1000 stores the user locally and reports success. 2002 and 2003 show limit
 * prompts that carry action codes 20003 and 20004 for ActionDialog. Anything else is a failure.
 * Results are dropped once the view is destroyed.
 */
package com.m3839.sdk.login;

import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.bean.Result;
import com.m3839.sdk.common.bean.ResultFactory;
import com.m3839.sdk.common.flow.BaseFlow;
import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.mvp.Presenter;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.LoginStorage;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginFlow extends BaseFlow
    implements LoginFlowView
{

    /**
     * Session token from the last successful login response, not the user token passed into
     * performLogin.
     */
    public String token;

    public LoginFlow(LoginControl logincontrol)
    {
        super(logincontrol);
    }

    @Override
    public final Presenter createPresenter()
    {
        return new LoginFlowPresenter(this);
    }

    public final void onLoginActivityResult(int i, int j, Intent intent)
    {
        Logger.info(tag, (new StringBuilder("checkLoginActivityResult requestCode:")).append(i).append(",resultCode:").append(j).toString());
        // Result code 100 with an intent means the external app authorized the user, and 2002 with
        // an intent carries a failure message. Anything else, including a missing intent, becomes
        // a generic login error.
        if(j == 100 && intent != null)
        {
            String userId = intent.getStringExtra("user_info_sdk_id");
            String token = intent.getStringExtra("user_info_sdk_token");
            String type = intent.getStringExtra("user_info_sdk_type");
            String nick = intent.getStringExtra("user_info_sdk_nick");
            // The token itself is kept out of the log and the report.
            Logger.info(tag, (new StringBuilder("uid\uff1a")).append(userId).append("\uff0ctoken\uff1a").append(TextUtils.isEmpty(token) ? "" : "***").append("\uff0ctype\uff1a").append(type).append(",nick\uff1a").append(nick).toString());
            // All four fields must be non-empty. For example, a result with uid, type and token
            // but an empty nick is reported as a user data error and never sent to the server.
            if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(nick))
            {
                Logger.info(tag, "checkLoginActivityResult checkUser");
                performLogin(userId, nick, type, token);
            } else
            {
                Result result = ResultFactory.createUserDataError();
                ((LoginControl) view).onLoginFailure(result.getCode(), result.getMessage());
                Logger.info(tag, "checkLoginActivityResult onLoginFailure");
                String s = (new StringBuilder("\u7528\u6237\u6570\u636e\u5f02\u5e38:uid=")).append(userId).append(",type=").append(type).append(",token=").append(TextUtils.isEmpty(token) ? "" : "***").append(",nick=").append(nick).toString();
                // The report message shows *** in place of a present token, so the raw token never
                // leaves in the report.
                LoginApi.reportAuthFailure(result.getCode(), s);
            }
        } else
        if(j == 2002 && intent != null)
        {
            String s = intent.getStringExtra("user_info_sdk_failmsg");
            // The external app's message is wrapped with its own code 2002, so the view and the
            // report see that code rather than a generic one.
            Result result = new ResultFactory(j, s);
            ((LoginControl) view).onLoginFailure(result.getCode(), result.getMessage());
            LoginApi.reportAuthFailure(result.getCode(), result.getMessage());
        } else
        {
            // Any other result code, or a missing intent, ends here without a failure report,
            // unlike the two branches above.
            Result result = ResultFactory.createLoginError();
            ((LoginControl) view).onLoginFailure(result.getCode(), result.getMessage());
        }
    }

    public final void onWebLoginResult(String s, int i, String s1)
    {
        // The json holds the user token, so only code and message are logged.
        Logger.info(tag, (new StringBuilder("checkLoginWebResult code:")).append(i).append(",msg:").append(s1).toString());
        // Only code 100 is parsed; every other code reaches the view with an empty message.
        if(i == 100)
        {
            // Code 100 with an empty json does nothing at all: no login starts and no failure
            // reaches the view.
            if(!TextUtils.isEmpty(s))
            {
                try
                {
                    JSONObject jsonobject = new JSONObject(s);
                    // getString throws on any missing key, so a partial json is only logged, and
                    // the view is not notified.
                    String s2 = jsonobject.getString("userId");
                    String s3 = jsonobject.getString("nick");
                    String s4 = jsonobject.getString("token");
                    performLogin(s2, s3, jsonobject.getString("loginType"), s4);
                }
                catch(JSONException jsonexception)
                {
                    Logger.error(tag, (new StringBuilder("e:")).append(jsonexception.getMessage()).toString());
                }
            }
        } else
        {
            ((LoginControl) view).onLoginFailure(i, "");
        }
    }

    /**
     * Argument order is userId, nick, type, token. Both entry points above pass nick second, while
     * the storage call below takes userId, type, token.
     */
    public final void performLogin(String userId, String nick, String type, String token)
    {
        ((LoginFlowPresenter) presenter).login(userId, nick, type, token, new Callback() {

            @Override
            public final void onError(int i, String s)
            {
                // The view may be gone by the time the network answers, so both callbacks check
                // isDestroyed before touching it.
                if(((LoginControl) view).isDestroyed())
                    return;
                ((LoginControl) view).onLoginFailure(i, s);
            }

            @Override
            public final void onSuccess(Object obj)
            {
                LoginResult loginresult = (LoginResult)obj;
                if(((LoginControl) view).isDestroyed())
                    return;
                // 1000 is success, 2002 shows the retry prompt with the response content, 2003
                // shows the limit prompt with the response message, and every other code is a
                // failure.
                int i = loginresult.getCode();
                if(i != 1000)
                {
                    if(i != 2002)
                    {
                        if(i != 2003)
                        {
                            ((LoginControl) view).onLoginFailure(loginresult.getCode(), loginresult.getMessage());
                        } else
                        {
                            ((LoginControl) view).onLoginLimit(loginresult.getMessage(),
                                    SdkCore.getInstance().getContext().getString(R.string.login_limit_content), 20003,
                                    SdkCore.getInstance().getContext().getString(R.string.login_limit_relogin), 20004);
                        }
                    } else
                    {
                        ((LoginControl) view).onLoginLimitRetry(loginresult.getData().getContent(),
                                SdkCore.getInstance().getContext().getString(R.string.login_limit_content), 20003,
                                SdkCore.getInstance().getContext().getString(R.string.login_limit_switch_account), 20004);
                    }
                } else
                {
                    // Stored user info is cleared before the new nick, credentials and time are
                    // written.
                    LoginStorage.clearUserInfo();
                    LoginStorage.setNick(nick);
                    // The session token from the response is kept, not the user token used for the
                    // request.
                    LoginFlow.this.token = loginresult.getData().getToken();
                    LoginStorage.saveLoginInfo(userId, type, token);
                    // Login time is stored in seconds; for example, 1700000000123 ms becomes
                    // 1700000000.
                    LoginStorage.setLoginTime(System.currentTimeMillis() / 1000L);
                    ((LoginControl) view).onLoginSuccess(loginresult);
                }
            }
        });
    }
}
