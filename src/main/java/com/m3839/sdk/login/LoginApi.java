/*
 * Builds and sends the login-related network requests and failure reports. requestAccessToken
 * posts a JSON body to the base url. requestUserGrant posts a signed request to the alternate url,
 * with the user's three values packed into one encrypted parameter. The two report methods send
 * failure details through ReportClient together with the common parameters. Signatures come from
 * SignUtil over the app id, a user slot, the endpoint path and the current time in milliseconds,
 * so each call signs a fresh timestamp.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.ConfigManager;
import com.m3839.sdk.common.Crypto;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.net.request.HttpClient;
import com.m3839.sdk.common.remote.ReportClient;
import com.m3839.sdk.common.util.SignUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginApi
{

    /**
     * Parameters shared by every request: the package name, the SDK version, and then whatever
     * ConfigManager.fillParams adds to the same map.
     */
    public static HashMap buildCommonParams()
    {
        HashMap hashmap = new HashMap();
        SdkCore sdkcore = SdkCore.getInstance();
        String s = sdkcore.getContext().getPackageName();
        hashmap.put("packageName", s);
        hashmap.put("sdkVersion", "1.2.5.2");
        ConfigManager configmanager = ConfigManager.getInstance();
        configmanager.fillParams(hashmap);
        return hashmap;
    }

    /**
     * Signed parameters for the game/init endpoint, with "0" in the user slot of the signature.
     */
    public static HashMap buildInitParams()
    {
        SdkCore sdkcore = SdkCore.getInstance();
        String s = sdkcore.getAppId();
        long l = System.currentTimeMillis();
        // The timestamp is read once and used for both the signature and the time field, so the
        // two always match.
        String s1 = SignUtil.sign(s, "0", "game/init", String.valueOf(l), "YOUR_APP_KEY");
        HashMap hashmap = new HashMap();
        hashmap.put("gameId", s);
        Long long1 = Long.valueOf(l);
        hashmap.put("time", long1);
        hashmap.put("sign", s1);
        return hashmap;
    }

    public static void reportAuthFailure(int i, String s)
    {
        HashMap hashmap = new HashMap();
        // An app authorization failure has no request behind it, so requestUrl carries no url.
        hashmap.put("requestUrl", "");
        Integer integer = Integer.valueOf(i);
        hashmap.put("errorCode", integer);
        hashmap.put("errorMsg", s);
        hashmap.put("action", "\u5feb\u7206app\u6388\u6743\u5931\u8d25");
        hashmap.put("bizType", "login");
        hashmap.put("sdkVersion", "1.2.5.2");
        HashMap hashmap1 = buildCommonParams();
        ReportClient.report(hashmap, hashmap1, null);
    }

    /**
     * Reports a failed user verification with the url that failed, its error code and message;
     * only the action text and the url differ from reportAuthFailure.
     */
    public static void reportVerifyFailure(String s, int i, String s1)
    {
        HashMap hashmap = new HashMap();
        hashmap.put("requestUrl", s);
        Integer integer = Integer.valueOf(i);
        hashmap.put("errorCode", integer);
        hashmap.put("errorMsg", s1);
        hashmap.put("action", "\u7528\u6237\u6821\u9a8c");
        hashmap.put("bizType", "login");
        hashmap.put("sdkVersion", "1.2.5.2");
        HashMap hashmap1 = buildCommonParams();
        ReportClient.report(hashmap, hashmap1, null);
    }

    public static void requestAccessToken(String s, String s1, String s2, AccessTokenListener accesstokenlistener)
    {
        JSONObject jsonobject = new JSONObject();
        // A JSONException here is only printed, and the request is still posted with whatever
        // fields were added before it.
        try
        {
            jsonobject.put("c", "authgame");
            jsonobject.put("a", "getAccessToken");
            jsonobject.put("v", "1546");
            SdkCore sdkcore = SdkCore.getInstance();
            String s4 = sdkcore.getAppId();
            jsonobject.put("app_id", s4);
            jsonobject.put("uid", s);
            jsonobject.put("type", s1);
            jsonobject.put("user_token", s2);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        ConfigManager configmanager = ConfigManager.getInstance();
        String s3 = configmanager.getConfig().getBaseUrl();
        HttpClient httpclient = new HttpClient(s3);
        // The listener receives the raw response text, and AccessTokenListener parses it.
        httpclient.postJson("kuaibao/android/devsdk.php", jsonobject, accesstokenlistener);
    }

    public static void requestUserGrant(String s, String s1, String s2, LoginResponseCallback loginresponsecallback)
    {
        SdkCore sdkcore = SdkCore.getInstance();
        String s3 = sdkcore.getAppId();
        long l = System.currentTimeMillis();
        // The first argument fills the user slot of the signature, alongside the app id, the
        // user/grant path and the time l that is also sent below.
        String s6 = SignUtil.sign(s3, s, "user/grant", String.valueOf(l), "YOUR_APP_KEY");
        HashMap hashmap1 = new HashMap();
        hashmap1.put("gameId", s3);
        Long long1 = Long.valueOf(l);
        hashmap1.put("time", long1);
        hashmap1.put("sign", s6);
        HashMap hashmap = buildCommonParams();
        // User credentials are sent encrypted in a single parameter.
        StringBuilder stringbuilder = (new StringBuilder()).append(s).append("|").append(s1).append("|");
        // The three arguments are joined in order with "|" between them, for example "a|b|c", and
        // the result is encrypted into KBU.
        String s5 = stringbuilder.append(s2).toString();
        String s4 = Crypto.encrypt(s5);
        hashmap.put("KBU", s4);
        ConfigManager configmanager = ConfigManager.getInstance();
        String s7 = configmanager.getConfig().getAltUrl();
        HttpClient httpclient = new HttpClient(s7);
        // The adapter reports hashmap1 (gameId, time, sign) as the request parameters, not the
        // common map holding KBU.
        CallbackAdapter callbackadapter = new CallbackAdapter(loginresponsecallback, httpclient, hashmap1);
        httpclient.postWithParams("user/grant", hashmap1, hashmap, callbackadapter);
    }
}
