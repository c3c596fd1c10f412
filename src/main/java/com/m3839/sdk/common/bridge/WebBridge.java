/*
 * Exposes six methods to JavaScript in a WebView through @JavascriptInterface. The two navigation
 * calls act at once on the stored Context through AppUtils. The four login and real-name calls log
 * their arguments, then post to the UI thread, where they forward to the WebCallback given at
 * construction. WebView invokes interface methods on a background thread, so the forwarding is
 * posted rather than called inline.
 */
package com.m3839.sdk.common.bridge;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.ThreadUtils;

/**
 * 描述:JS交互桥接类
 */
public class WebBridge {
    private final String tag = getClass().getSimpleName();
    /**
     * Used only by the two jump methods, which call AppUtils directly on the JavaScript bridge
     * thread without posting.
     */
    private Context context;
    /**
     * May be null; every posted runnable checks it, so with no callback the result methods only
     * log.
     */
    private WebCallback callback;

    public WebBridge(Context context, WebCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 跳转下载应用
     */
    @JavascriptInterface
    public void onJumpToDownloadApp() {
        Logger.e(tag, "onJumpToDownloadApp= ");
        AppUtils.jumpToDownloadApp(context);
    }

    /**
     * 跳转到网页
     *
     * @param url 跳转链接
     */
    @JavascriptInterface
    public void onJumpToWeb(String url) {
        Logger.e(tag, "onJumpToWeb= " + url);
        AppUtils.jumpToWeb(context, url);
    }

    /**
     * 登录结果回调
     *
     * @param json 登录信息 json 串
     * @param code 结果码
     * @param msg  错误信息
     */
    @JavascriptInterface
    public void onLoginCallback(final String json, final int code, final String msg) {
        Logger.e(tag, "code= " + code + "json=" + json + "====msg==" + msg);
        // The parameters are final so the runnable can capture them; listener code then runs on
        // the UI thread, not the bridge thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginResult(json, code, msg);
                }
            }
        });
    }

    /**
     * 登录关闭
     */
    @JavascriptInterface
    public void onLoginClose() {
        Log.e(tag, "onLoginClose");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginClosed();
                }
            }
        });
    }

    /**
     * Real-name result from the page; same log, post and forward pattern as the login result, but
     * with no json payload.
     */
    @JavascriptInterface
    public void onRealNameCallback(final int code, final String msg) {
        Logger.e(tag, "onRealNameCallback= " + code + "===msg=" + msg);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRealNameResult(code, msg);
                }
            }
        });
    }

    /**
     * 防沉迷关闭
     */
    @JavascriptInterface
    public void onRealNameClose(final int code, final String msg) {
        // Unlike onLoginClose, this close event carries a code and message through to
        // onRealNameClosed.
        Logger.e(tag, "onRealNameClose code:" + code + ",msg:" + msg);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRealNameClosed(code, msg);
                }
            }
        });
    }

    /**
     * Receiver for page events; the bridge calls its methods only from runnables posted to the UI
     * thread.
     */
    public interface WebCallback {
        void onRealNameResult(int code, String msg);

        void onRealNameClosed(int code, String msg);

        void onLoginResult(String json, int code, String msg);

        void onLoginClosed();
    }
}
