/*
 * Receives a request's outcome from HttpClient on the main thread.
 */
package com.m3839.sdk.common.net.callback;

import org.json.JSONException;

public interface ResponseListener {
    /**
     * Any exception thrown here is caught by HttpClient and reported again through onError with
     * code -1.
     */
    void onSuccess(String body) throws JSONException;

    void onError(int code, String msg);
}
