/*
 * A reply handler that also receives the request's url and parameters, so one handler can tell
 * several requests apart.
 */
package com.m3839.sdk.common.net.callback;

import java.util.Map;

/**
 * A reply together with the address and parameters of its request.
 */
public interface ResponseCallback {
    void onSuccess(String url, Map<String, Object> params, String body);

    void onError(String url, Map<String, Object> params, int code, String msg);
}
