/*
 * Adapts a plain ResponseListener to a ResponseCallback by attaching the request url and a
 * parameter map to each outcome. The url is read from the helper when the response arrives, not
 * when the adapter is built.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.net.callback.ResponseCallback;
import com.m3839.sdk.common.net.callback.ResponseListener;
import com.m3839.sdk.common.net.request.HttpClient;
import com.m3839.sdk.common.net.request.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards raw responses to a {@link ResponseCallback}, adding the request url and parameters.
 */
public final class CallbackAdapter implements ResponseListener
{

    public final ResponseCallback listener;

    public final RequestHelper helper;

    /**
     * Holds exactly the map passed in. In requestUserGrant this is the gameId, time and sign map,
     * not the common parameters carrying the encrypted credentials.
     */
    public final Map params;

    public CallbackAdapter(LoginResponseCallback listener, HttpClient helper, HashMap params)
    {
        this.listener = listener;
        this.helper = helper;
        this.params = params;
    }

    @Override
    public final void onError(int code, String msg)
    {
        // With a null listener both outcomes are silently discarded.
        if(listener != null)
        {
            listener.onError(helper.getUrl(), params, code, msg);
        }
    }

    @Override
    public final void onSuccess(String response)
    {
        if(listener != null)
        {
            listener.onSuccess(helper.getUrl(), params, response);
        }
    }
}
