/*
 * Sends a report as a form POST to the base url plus report, with no query string, through a new
 * HttpClient per call.
 */
package com.m3839.sdk.common.remote;

import com.m3839.sdk.common.ConfigManager;
import com.m3839.sdk.common.net.callback.ResponseListener;
import com.m3839.sdk.common.net.request.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a failure report, its fields with the common parameters, to the server.
 */
public final class ReportClient {
    public static void report(Map fields, Map commonParams, ResponseListener listener) {
        // fields go in after the common parameters, so fields wins a shared key: common
        // {channelId=1} plus fields {channelId=2} sends channelId=2; neither caller map is
        // changed.
        Map params = new HashMap(commonParams);
        params.putAll(fields);
        new HttpClient(ConfigManager.getInstance().getConfig().getBaseUrl()).postWithParams("report", null, params, listener);
    }
}
