/*
 * Handles the user grant response. A success is cached and then parsed. A failure falls back to
 * the cached response when one exists; otherwise the error goes straight to the callback. Parsing
 * is delegated to LoginFlowPresenter.handleLoginResponse with the request url, the user's id, type
 * and token, and a flag that tells whether the response came from the cache.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.mvp.Callback;
import com.m3839.sdk.common.net.callback.ResponseCallback;
import com.m3839.sdk.common.util.LoginCache;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.StringUtils;

import java.util.Map;

public final class LoginResponseCallback
    implements ResponseCallback
{

    public final LoginFlowPresenter presenter;

    public final Callback callback;

    public final String type;

    public final String token;

    public final String userId;

    public LoginResponseCallback(LoginFlowPresenter loginflowpresenter, String s, String s1, String s2, String s3, Callback callback1)
    {
        presenter = loginflowpresenter;
        userId = s;
        type = s2;
        token = s3;
        callback = callback1;
    }

    @Override
    public final void onError(String url, Map<String, Object> params, int code, String msg)
    {
        Logger.info(presenter.tag, (new StringBuilder("login onResponseError code:")).append(code).append(",msg:").append(msg).toString());
        // Falls back to the last cached login response when the request fails.
        String cached = LoginCache.getCachedLogin();
        if(StringUtils.isEmpty(cached))
        {
            if(callback != null)
            {
                callback.onError(code, msg);
            }
        } else
        {
            // true marks the response as coming from the cache, so the presenter can tell it from
            // a live one.
            LoginFlowPresenter.handleLoginResponse(presenter, url, userId, type, token, true, cached, callback);
        }
    }

    @Override
    public final void onSuccess(String url, Map<String, Object> params, String response)
    {
        Logger.info(presenter.tag, (new StringBuilder("login onResponseSuccess response:")).append(response).toString());
        // Every successful response is cached before parsing, so it becomes the fallback for the
        // next failed request even if parsing then rejects it.
        LoginCache.saveLoginData(response);
        LoginFlowPresenter.handleLoginResponse(presenter, url, userId, type, token, false, response, callback);
    }
}
