/*
 * Parses the raw access-token response into an AccessTokenResult, passes it to the callback and
 * logs under the presenter's tag. A network error is only logged and forwarded as onError. A
 * success always yields a result, even when the code is not 100 or the result object is absent,
 * and in those cases the token stays null.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.Result;
import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.net.callback.ResponseListener;
import com.m3839.sdk.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccessTokenListener implements ResponseListener
{

    public final LoginFlowPresenter presenter;

    public final Callback callback;

    public AccessTokenListener(LoginFlowPresenter loginflowpresenter, AccessTokenCallback accesstokencallback)
    {
        presenter = loginflowpresenter;
        callback = accesstokencallback;
    }

    @Override
    public final void onError(int code, String msg)
    {
        Logger.info(presenter.tag, (new StringBuilder("accessToken onResponseError code:")).append(code).append(",msg:").append(msg).toString());
        if(callback != null)
        {
            callback.onError(code, msg);
        }
    }

    @Override
    public final void onSuccess(String response)
        throws JSONException
    {
        // The response carries the access token, so it is not written to the log.
        Logger.info(presenter.tag, "accessToken onResponseSuccess");
        JSONObject jsonobject = new JSONObject(response);
        // The AccessToken is attached before the code check, so the callback never sees null data;
        // AccessTokenCallback reads getData() without a null check.
        Result<AccessToken> result = new AccessTokenResult();
        // optInt returns 0 when code is missing or not a number, and 0 falls through as a
        // non-success.
        result.setCode(jsonobject.optInt("code"));
        AccessToken accesstoken = new AccessToken();
        result.setData(accesstoken);
        if(result.getCode() == 100)
        {
            JSONObject data = jsonobject.optJSONObject("result");
            if(data != null)
            {
                // A missing access_token key yields optString's default rather than null.
                accesstoken.setAccessToken(data.optString("access_token"));
            }
        }
        if(callback != null)
        {
            callback.onSuccess(result);
        }
    }
}
