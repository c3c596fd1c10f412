/*
 * Sends each POST on its own new thread and hands the outcome to a ResponseListener through
 * ThreadUtils.runOnUiThread. postJson sends a JSON body to the base url plus path; postWithParams
 * puts one map in the query string and form-encodes the other as the body. Only HTTP 200 reaches
 * onSuccess; any other status, a network failure or an exception from onSuccess ends in onError.
 * buildUrl also records each address, so getUrl reports the last request built by this client.
 */
package com.m3839.sdk.common.net.request;

import com.m3839.sdk.common.net.callback.ResponseListener;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.ThreadUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts to the server off the main thread; the reply, or the failure, is handed back on the main thread.
 */
public class HttpClient extends RequestHelper {
    public HttpClient(String baseUrl) {
        super(baseUrl);
    }

    public void postJson(String path, JSONObject body, ResponseListener listener) {
        // Passing null params builds the address with no query string.
        post(buildUrl(path, null), "application/json; charset=utf-8", body.toString(), listener);
    }

    public void postWithParams(String path, Map queryParams, Map formParams, ResponseListener listener) {
        post(buildUrl(path, queryParams), "application/x-www-form-urlencoded", encode(formParams), listener);
    }

    private void post(final String address, final String contentType, final String body, final ResponseListener listener) {
        // One new thread per request; nothing limits how many run at once or cancels one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when anything throws before the status is read, which deliver then
                // reports as an error.
                int code = -1;
                String reply;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    // Allows 10 s each to connect and to read; a timeout throws and ends in the
                    // catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    code = connection.getResponseCode();
                    // Status 400 and above is read from the error stream, so the server's error
                    // body still reaches onError.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // getErrorStream may return null, leaving the reply empty; the loop ends when
                    // read returns -1 at end of stream, or 0.
                    for (int n; in != null && (n = in.read(buffer)) > 0; )
                        bytes.write(buffer, 0, n);
                    reply = bytes.toString("UTF-8");
                    connection.disconnect();
                } catch (Exception e) {
                    // The exception message becomes the reply, and String.valueOf turns a null
                    // message into the text null.
                    reply = String.valueOf(e.getMessage());
                }
                // code is -1 after a failure, else the HTTP status, e.g. 404 together with the
                // error body.
                deliver(address, code, reply, listener);
            }
        }).start();
    }

    private static void deliver(final String address, final int code, final String reply, final ResponseListener listener) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null listener drops the outcome, but only after the hop to the main thread.
                if (listener == null)
                    return;
                // Only exactly 200 counts as success: a 201 or 204 also goes to onError, with the
                // body as msg.
                if (code != HttpURLConnection.HTTP_OK) {
                    listener.onError(code, reply);
                    return;
                }
                // If onSuccess throws, e.g. a JSONException while parsing, the listener hears
                // onError(-1, message) after it.
                try {
                    listener.onSuccess(reply);
                } catch (Exception e) {
                    Logger.error("HttpClient", address + " " + e.getMessage());
                    listener.onError(-1, e.getMessage());
                }
            }
        });
    }
}
