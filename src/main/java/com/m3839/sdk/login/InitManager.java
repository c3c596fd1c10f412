/*
 * Turns the game/init reply into InitListener calls. The eager singleton keeps no state of its
 * own. The done flag lives in SdkCore and is set only after a code-1000 reply, so after a failure
 * init can simply be called again.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.ConfigManager;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.net.callback.ResponseListener;
import com.m3839.sdk.common.net.request.HttpClient;
import com.m3839.sdk.common.result.ResultFactory;
import com.m3839.sdk.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends game/init once; its reply initialises SdkCore and gives the login validity and real-name mode.
 */
public final class InitManager
{

    public static final InitManager INSTANCE = new InitManager();

    public final String tag = "InitManager";

    public static InitManager getInstance()
    {
        return INSTANCE;
    }

    public final void init(Activity activity, final InitListener listener)
    {
        // Once initialised, no request goes out and the listener gets onInited without account
        // data, so onInitSuccess only ever carries the first successful reply.
        if(SdkCore.getInstance().isInitialized())
        {
            listener.onInited();
            return;
        }
        HttpClient httpclient = new HttpClient(ConfigManager.getInstance().getConfig().getBaseUrl());
        httpclient.postWithParams("game/init", LoginApi.buildInitParams(), LoginApi.buildCommonParams(), new ResponseListener() {

            @Override
            public final void onSuccess(String s)
                throws JSONException
            {
                JSONObject jsonobject = new JSONObject(s);
                int code = jsonobject.optInt("code");
                Logger.info(tag, "game/init code:" + code);
                // Any code but 1000 fails with the server's message, even when data is present,
                // and leaves SdkCore uninitialised.
                if(code != 1000)
                {
                    listener.onInitFailure(new ResultFactory(code, jsonobject.optString("msg")));
                    return;
                }
                JSONObject data = jsonobject.optJSONObject("data");
                AccountInfo info = new AccountInfo();
                // Without data the listener still succeeds, with validity and realNameMode at 0
                // and paidAndLoginAnti left as it was.
                if(data != null)
                {
                    info.validity = data.optInt("validity");
                    info.realNameMode = data.optInt("realNameMode");
                    SdkCore.getInstance().setPaidAndLoginAnti(data.optInt("paidAndLoginAnti") == 1);
                }
                // Set before the listener runs, so a listener that calls init again gets onInited.
                SdkCore.getInstance().setInitialized(true);
                listener.onInitSuccess(info);
            }

            @Override
            public final void onError(int i, String s)
            {
                listener.onInitFailure(new ResultFactory(i, s));
            }
        });
    }
}
