/*
 * Hosts the login page in a plain Dialog. open builds a fresh WebView with JavaScript on,
 * registers a WebBridge under BRIDGE_NAME, loads getUrl() and shows the page. The bridge delivers
 * page events through the WebBridge.WebCallback methods, which forward login events to the
 * onResult, onDismiss and onCancel hooks. Every hook only logs by default, so subclasses override
 * them to act. webView always refers to the latest page, which is how callers reach its bridge.
 */
package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.m3839.sdk.common.bridge.WebBridge;
import com.m3839.sdk.common.util.Logger;

/**
 * The login web page in a dialog. The page talks to the SDK through a WebBridge: its login result
 * goes to onResult, its close to onDismiss; the back key goes to onCancel.
 */
public abstract class BaseLoginDialog implements WebBridge.WebCallback {
    public static final String BRIDGE_NAME = "sdkBridge";
    public final String tag = getClass().getSimpleName();
    public Dialog dialog;
    public WebView webView;

    public abstract String getUrl();

    public void open(Activity activity) {
        // The earlier dialog is closed and its WebView replaced, so each open starts from a new
        // page.
        dismiss();
        webView = new WebView(activity);
        // Page script is the only caller of the bridge, so JavaScript must be on.
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl because Android exposes an added interface only to pages loaded
        // after the call.
        webView.addJavascriptInterface(new WebBridge(activity, this), BRIDGE_NAME);
        webView.loadUrl(getUrl());
        dialog = new Dialog(activity);
        dialog.setContentView(webView);
        // The cancel listener fires for the back key but not for dismiss(), so closing from code
        // never reaches onCancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                BaseLoginDialog.this.onCancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The default logs only the code; the JSON and message are dropped unless a subclass overrides
     * it.
     */
    public void onResult(String json, int code, String msg) {
        Logger.info(tag, "onResult code:" + code);
    }

    public void onDismiss() {
        Logger.info(tag, "onDismiss");
    }

    public void onCancel() {
        Logger.info(tag, "onCancel");
    }

    @Override
    public void onLoginResult(String json, int code, String msg) {
        onResult(json, code, msg);
    }

    @Override
    public void onLoginClosed() {
        onDismiss();
    }

    /**
     * Real-name events are only logged and forward to no separate hook, so a subclass overrides
     * these methods directly.
     */
    @Override
    public void onRealNameResult(int code, String msg) {
        Logger.info(tag, "onRealNameResult code:" + code + ",msg:" + msg);
    }

    @Override
    public void onRealNameClosed(int code, String msg) {
        Logger.info(tag, "onRealNameClosed code:" + code + ",msg:" + msg);
    }
}
