/*
 * A minimal game screen driven by the SDK's listener callbacks. onCreate starts init with itself
 * as SdkListener, and a null user in onLoginFinished leads to loginWithCloud with itself as
 * CloudLoginListener. A successful onLoginResult logs straight out, and every callback is echoed
 * both to stdout and to the on-screen TextView.
 */
package com.m3839.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.listener.CloudLoginListener;
import com.m3839.sdk.login.listener.SdkListener;
import com.m3839.sdk.login.model.UserInfo;

/**
 * A game's first screen: inits the SDK, logs in through the login page, prints what its listeners
 * hear, then logs out.
 */
public class GameActivity extends Activity implements SdkListener, CloudLoginListener {
    public static final String APP_ID = "10001";
    private TextView output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        output = new TextView(this);
        setContentView(output);
        // APP_ID and channel 1 go to the SDK here, and this activity receives the init and login
        // callbacks.
        LoginManager.init(this, APP_ID, 1, this);
    }

    private void print(String line) {
        System.out.println("[game] " + line);
        // output is assigned in onCreate, so print must not run before it.
        output.append(line + "\n");
    }

    private static String describe(UserInfo user) {
        return user == null ? "no user" : "id=" + user.getUserId() + " nick=" + user.getNick() + " type=" + user.getType()
                + " accessToken=" + (user.getToken() == null ? "none" : "yes");
    }

    @Override
    public void onLoginFinished(UserInfo user) {
        print("onLoginFinished: " + describe(user));
        // Only a null user starts the cloud login; a non-null user ends the flow here with no
        // logout.
        if (user == null)
            LoginManager.loginWithCloud(this, this);
    }

    @Override
    public void onLoginResult(boolean success, int code, UserInfo user) {
        print("onLoginResult: success=" + success + " code=" + code + " " + describe(user));
        if (success) {
            // Logout runs only on success; the next line shows what getCurrentUser returns right
            // after it.
            LoginManager.logout(this);
            print("after logout: " + describe(LoginManager.getCurrentUser()));
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        print("onFailed: code=" + code + " msg=" + msg);
    }

    @Override
    public void onError(int code, String msg) {
        print("onError: code=" + code + " msg=" + msg);
    }
}
