package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.mvp.BasePresenter;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.ToastUtils;
import com.m3839.sdk.common.util.LoginStorage;

import org.json.JSONObject;

public final class LoginPresenter2 extends BasePresenter<LoginFlowView>
{

    public LoginPresenter2(LoginFlowView loginflowview)
    {
        super(loginflowview);
    }

    /**
     * Parses the user/grant response; on success requests the access token before reporting the result.
     */
    public static void handleLoginResponse(LoginPresenter2 loginpresenter2, String s, String s1, String s2, String s3, boolean flag, 
            String s4, Callback callback)
    {
        String s5;
        if(TextUtils.isEmpty(s4))
        {
            if(callback == null)
            {
                return;
            }
            s5 = SdkCore.getInstance().getContext().getString(R.string.server_reply_empty);
        } else
        {
            try
            {
                JSONObject jsonobject = new JSONObject(s4);
                LoginResult loginresult = new LoginResult();
                loginresult.setCode(jsonobject.optInt("code"));
                loginresult.setMessage(jsonobject.optString("msg"));
                Logger.info(loginpresenter2.tag, "code:" + loginresult.getCode() + ":" + loginresult.getMessage());
                LoginData logindata = new LoginData();
                loginresult.setData(logindata);
                JSONObject jsonobject1 = jsonobject.optJSONObject("data");
                int m = loginresult.getCode();
                if(m != 1000)
                {
                    if(m != 2002)
                    {
                        if(m != 2003)
                        {
                            if(callback != null)
                            {
                                callback.onSuccess(loginresult);
                            }
                            LoginApi.reportVerifyFailure(s, loginresult.getCode(), loginresult.getMessage());
                            return;
                        }
                        if(callback == null)
                        {
                            return;
                        }
                    } else
                    {
                        logindata.setContent(jsonobject1.optString("content"));
                        if(callback == null)
                        {
                            return;
                        }
                    }
                    callback.onSuccess(loginresult);
                    return;
                }
                SdkCore.getInstance().setFcm(jsonobject1.optInt("fcm"));
                Logger.info(loginpresenter2.tag, "get access token");
                AccessTokenCallback accesstokencallback = new AccessTokenCallback(logindata, callback, loginresult);
                LoginApi.requestAccessToken(s1, s2, s3, new AccessTokenListener(loginpresenter2, accesstokencallback));
                if(flag && LoginStorage.getAdultStatus() == 1)
                {
                    ToastUtils.show(s1 + "\uff0c\u5df2\u8ba4\u8bc1\u4e3a\u6210\u5e74\uff0c\u4e0d\u53d7\u9632\u6c89\u8ff7\u9650\u5236");
                }
                return;
            }
            catch(Exception exception)
            {
                if(callback == null)
                {
                    return;
                }
                s5 = exception.getMessage();
            }
        }
        callback.onError(-1, s5);
    }

    public final void login(String s, String s1, String s2, String s3, Callback callback)
    {
        LoginResponseCallback loginresponsecallback = new LoginResponseCallback(this, s, s1, s2, s3, callback);
        LoginApi.requestUserGrant(s, s2, s3, loginresponsecallback);
    }
}
