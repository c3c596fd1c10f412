/*
 * Sorts each user/grant reply. Code 1000 chains on to an access-token request. 2002 and 2003 go to
 * the callback as they are. Every other code also goes to the callback and is then reported to the
 * server as a failed check. Non-1000 codes arrive through onSuccess, so callers must read the
 * LoginResult code.
 */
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

public final class LoginFlowPresenter extends BasePresenter<LoginFlowView>
{

    public LoginFlowPresenter(LoginFlowView loginflowview)
    {
        super(loginflowview);
    }

    /**
     * Parses the user/grant response; on success requests the access token before reporting the result.
     */
    public static void handleLoginResponse(LoginFlowPresenter presenter, String url, String userId, String type, String token, boolean fromCache, 
            String response, Callback callback)
    {
        String errorMsg;
        // An empty body ends in onError(-1) with the server_reply_empty text, or in nothing when
        // there is no callback.
        if(TextUtils.isEmpty(response))
        {
            if(callback == null)
            {
                return;
            }
            errorMsg = SdkCore.getInstance().getContext().getString(R.string.server_reply_empty);
        } else
        {
            try
            {
                JSONObject jsonobject = new JSONObject(response);
                LoginResult loginresult = new LoginResult();
                loginresult.setCode(jsonobject.optInt("code"));
                loginresult.setMessage(jsonobject.optString("msg"));
                Logger.info(presenter.tag, "code:" + loginresult.getCode() + ":" + loginresult.getMessage());
                LoginData logindata = new LoginData();
                loginresult.setData(logindata);
                JSONObject jsonobject1 = jsonobject.optJSONObject("data");
                int code = loginresult.getCode();
                if(code != 1000)
                {
                    if(code != 2002)
                    {
                        if(code != 2003)
                        {
                            if(callback != null)
                            {
                                callback.onSuccess(loginresult);
                            }
                            // Reported even when callback is null; for example, code 1101 reaches
                            // onSuccess first and is then reported with the url.
                            LoginApi.reportVerifyFailure(url, loginresult.getCode(), loginresult.getMessage());
                            return;
                        }
                        if(callback == null)
                        {
                            return;
                        }
                    } else
                    {
                        // Only 2002 copies a content text into LoginData; 2003 passes the
                        // LoginData still empty.
                        logindata.setContent(jsonobject1.optString("content"));
                        if(callback == null)
                        {
                            return;
                        }
                    }
                    callback.onSuccess(loginresult);
                    return;
                }
                // fcm is stored before the token request, so getAdultStatus below already sees it:
                // fcm 0 gives 1.
                SdkCore.getInstance().setFcm(jsonobject1.optInt("fcm"));
                Logger.info(presenter.tag, "get access token");
                AccessTokenCallback accesstokencallback = new AccessTokenCallback(logindata, callback, loginresult);
                // The caller's callback is not called here; it is handed to AccessTokenCallback
                // together with the result and its data.
                LoginApi.requestAccessToken(userId, type, token, new AccessTokenListener(presenter, accesstokencallback));
                // The toast follows the token request at once without waiting for its reply, and
                // only when fromCache is true.
                if(fromCache && LoginStorage.getAdultStatus() == 1)
                {
                    ToastUtils.show(userId + "\uff0c\u5df2\u8ba4\u8bc1\u4e3a\u6210\u5e74\uff0c\u4e0d\u53d7\u9632\u6c89\u8ff7\u9650\u5236");
                }
                return;
            }
            catch(Exception exception)
            {
                if(callback == null)
                {
                    return;
                }
                // Any exception while parsing or reading the reply ends in onError(-1) with the
                // exception's message.
                errorMsg = exception.getMessage();
            }
        }
        callback.onError(-1, errorMsg);
    }

    public final void login(String userId, String nick, String type, String token, Callback callback)
    {
        // The reply handler is given this presenter and every login field; nick goes to it but not
        // to requestUserGrant.
        LoginResponseCallback loginresponsecallback = new LoginResponseCallback(this, userId, nick, type, token, callback);
        LoginApi.requestUserGrant(userId, type, token, loginresponsecallback);
    }
}
