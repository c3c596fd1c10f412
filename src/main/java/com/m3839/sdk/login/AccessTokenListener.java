package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.Result;
import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.net.callback.ResponseListener;
import com.m3839.sdk.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccessTokenListener implements ResponseListener
{

    public final LoginPresenter2 presenter;

    public final Callback callback;

    public AccessTokenListener(LoginPresenter2 loginpresenter2, AccessTokenCallback accesstokencallback)
    {
        presenter = loginpresenter2;
        callback = accesstokencallback;
    }

    @Override
    public final void onError(int i, String s)
    {
        String s1 = presenter.tag;
        Logger.info(s1, (new StringBuilder("accessToken onResponseError code:")).append(i).append(",msg:").append(s).toString());
        if(callback != null)
        {
            Callback callback1 = callback;
            callback1.onError(i, s);
        }
    }

    @Override
    public final void onSuccess(String s)
        throws JSONException
    {
        String s1 = presenter.tag;
        // The response carries the access token, so it is not written to the log.
        Logger.info(s1, "accessToken onResponseSuccess");
        JSONObject jsonobject = new JSONObject(s);
        Result<AccessToken> result = new AccessTokenResult();
        int k = jsonobject.optInt("code");
        result.setCode(k);
        AccessToken accesstoken = new AccessToken();
        result.setData(accesstoken);
        int l = result.getCode();
        if(l == 100)
        {
            JSONObject jsonobject1 = jsonobject.optJSONObject("result");
            if(jsonobject1 != null)
            {
                String s2 = jsonobject1.optString("access_token");
                accesstoken.setAccessToken(s2);
            }
        }
        if(callback != null)
        {
            Callback callback1 = callback;
            callback1.onSuccess(result);
        }
    }
}
