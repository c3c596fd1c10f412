/*
 * Static entry point that wires the login listeners to the LoginController singleton. init stores
 * the app id, context, channel and main SdkListener, then runs InitManager. On init success it
 * stores the real-name mode and calls doLogin, which reuses a stored login only while isLoginValid
 * accepts it and otherwise reports onLoginFinished(null). After a successful login the
 * anti-addiction and real-name checks start, and their quit, logout and exit events become result
 * codes for the registered listeners. All listeners are static fields, so the latest setter call
 * wins for the whole process.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.anti.listener.AntiCallback;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.result.Result;
import com.m3839.sdk.common.result.ResultFactory;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.LoginStorage;
import com.m3839.sdk.login.listener.AntiListener;
import com.m3839.sdk.login.listener.CloudLoginListener;
import com.m3839.sdk.login.listener.SdkListener;
import com.m3839.sdk.login.listener.UserListener;
import com.m3839.sdk.login.model.UserInfo;

import realname.check.sdk.core.RealNameManager;
import realname.check.sdk.core.callback.RealNameCallback;

/**
 * 描述:SDK登录入口类
 */

public class LoginManager {
    private static String platformName = "SdkPlatform";
    /**
     * Set only by init; getLoginListener and getMainLoginListener both return it.
     */
    private static SdkListener loginListener;
    private static CloudLoginListener cloudListener;
    private static AntiListener antiListener;
    /**
     * Set by setUserListener and returned by both getUserInfoListener and getUserListener.
     */
    private static UserListener sessionListener;

    public static String getPlatformName() {
        return platformName;
    }

    public static SdkListener getLoginListener() {
        return loginListener;
    }

    public static UserListener getUserInfoListener() {
        return sessionListener;
    }

    public static CloudLoginListener getCloudListener() {
        return cloudListener;
    }

    public static void setAntiListener(AntiListener listener) {
        antiListener = listener;
    }

    public static void setUserListener(UserListener listener) {
        sessionListener = listener;
    }

    public static AntiListener getAntiListener() {
        return antiListener;
    }

    public static UserInfo getCurrentUser() {
        return LoginController.getInstance().getUserInfo();
    }

    private static void doLogin(final Activity activity, AccountInfo info) {
        try {
            // The whole body is guarded: any exception, including a null info, ends in
            // onLoginFinished(null) when a listener is set.
            boolean canGoToLogic = isLoginValid(info.getValidity());
            if (canGoToLogic) {
                // isLoginValid already required a non-empty record, so a null here means the SDK
                // is not initialised; the resulting exception is caught below.
                UserInfo loginInfo = buildLoginInfo();
                LoginController.getInstance().loginWithToken(activity, loginInfo.getUserId(), loginInfo.getNick(), loginInfo.getType(), loginInfo.getLoginToken(), new LoginCallback() {
                    @Override
                    public void onFailure(ResultFactory result) {
                        int code = result.getCode();
                        Logger.log(platformName, "onLoginFailureListener code:" + code + ",msg:" + result.getMsg());
                        // A failed token login drops the stored record so the next init does not
                        // try it again.
                        LoginStorage.clearUserInfo();
                        if (getLoginListener() != null)
                            getLoginListener().onLoginFinished(null);
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        Logger.log(platformName, "onLoginSuccessListener code:" + code + ",msg:" + msg + ",name:" + Thread.currentThread().getName());
                        // The checks start before the listener is told of success.
                        startAntiCheck(activity);
                        startRealNameCheck(activity);
                        if (getLoginListener() != null)
                            getLoginListener().onLoginFinished(getCurrentUser());
                    }
                });
            } else {
                // A missing or expired record is cleared as well, so later calls find nothing to
                // reuse.
                LoginStorage.clearUserInfo();
                if (loginListener != null)
                    loginListener.onLoginFinished(null);
            }
        } catch (Exception e) {
            if (loginListener != null)
                loginListener.onLoginFinished(null);
        }
    }

    /**
     * In quick-play mode any stored record is accepted whatever the validity. Otherwise validity
     * counts days and the first-login time seconds: firstTime 1,000,000 with validity 2 gives
     * expireTime 1,172,800. The login is then valid while the current time in milliseconds lies
     * strictly between 1,000,000,000 and 1,172,800,000. A validity of 0 or less, or a first time
     * of 0, rejects.
     */
    private static boolean isLoginValid(int validity) {
        boolean canGoToLogic = false;
        if (LoginStorage.isQuickPlayGame()) {
            if (!TextUtils.isEmpty(LoginStorage.getUserInfo())) {
                canGoToLogic = true;
            }
        } else {
            String loginUserInfo = LoginStorage.getUserInfo();
            if (!TextUtils.isEmpty(loginUserInfo)) {
                if (validity > 0) {
                    long firstTime = LoginStorage.getFirstLoginTime();
                    long currentTime = System.currentTimeMillis();
                    // The long literal makes the product a long, so a large validity cannot
                    // overflow int.
                    long expireTime = firstTime + validity * 86400L;
                    Logger.log(platformName, "validity:" + validity + ",firstTime:" + firstTime + ",expireTime:" + expireTime + ",currentTime:" + currentTime);
                    //开始时间 + 有效时间 > 现在的时间
                    if (firstTime > 0 && expireTime * 1000 > currentTime && firstTime * 1000 < currentTime) {
                        canGoToLogic = true;
                    }
                }
            }
        }
        return canGoToLogic;
    }

    public static SdkListener getMainLoginListener() {
        return loginListener;
    }

    public static UserListener getUserListener() {
        return sessionListener;
    }

    /**
     * Returns null when the SDK is not initialised or no record is stored; otherwise the same
     * split as LoginController.onLoginSuccess, with the token from the controller's LoginFlow.
     */
    private static UserInfo buildLoginInfo() {
        if (SdkCore.getInstance().isInitialized()) {
            String user = LoginStorage.getUserInfo();
            if (!TextUtils.isEmpty(user)) {
                String[] userString = user.split("\\|");
                if (userString != null && userString.length > 0) {
                    UserInfo loginInfo = new UserInfo(userString[0], LoginStorage.getNickname(), userString[1], userString[2]);
                    loginInfo.setToken(LoginController.getInstance().getToken());
                    return loginInfo;
                }
            }
        }
        return null;
    }

    public static void startRealNameCheck(final Activity activity) {
        // Mode 0 turns the real-name check off; init sets the mode from AccountInfo.
        if (SdkCore.getInstance().getRealNameMode() == 0) {
            return;
        }
        RealNameManager.getInstance().check(activity, new RealNameCallback() {
            @Override
            public void onLogout() {
                // Logout reports the logout result to the main and session listeners; exit instead
                // clears state through logout.
                Result result = ResultFactory.logout();
                if (getLoginListener() != null) {
                    getLoginListener().onFailed(result.getCode(), result.getMsg());
                }
                if (sessionListener != null) {
                    sessionListener.onLoginFailed(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onExit() {
                logout(activity);
            }
        });
    }

    /**
     * Resets the anti-addiction check and clears the stored and in-memory user; no listener is
     * notified.
     */
    public static void logout(final Activity activity) {
        LoginController.getInstance().resetAntiCheck();
        LoginController.getInstance().clearLoginState(activity);
    }

    public static void startAntiCheck(final Activity activity) {
        Logger.log("", "anti start");
        // Any previous check is reset, and the stored user id is handed to SdkCore before the new
        // check starts.
        LoginController.getInstance().resetAntiCheck();
        LoginController.getInstance().setUserId(LoginStorage.getUserId());
        LoginController.getInstance().startAntiCheck(activity, new AntiCallback() {
            @Override
            public void onQuit() {
                // Quit reports the anti-addiction exit result to both listeners and keeps user
                // data; logout below clears the in-memory user first.
                Result result = null;
                if (loginListener != null) {
                    result = ResultFactory.antiAddictionExit();
                    loginListener.onFailed(result.getCode(), result.getMsg());
                }
                if (antiListener != null) {
                    result = ResultFactory.antiAddictionExit();
                    antiListener.onLogout(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onLogout() {
                LoginController.getInstance().clearUserInfo();
                Result result = null;
                if (loginListener != null) {
                    result = ResultFactory.logout();
                    loginListener.onFailed(result.getCode(), result.getMsg());
                }
                if (antiListener != null) {
                    result = ResultFactory.logout();
                    antiListener.onLogout(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onRelogin() {
                // Relogin runs the full UI login with the legacy listeners, which starts these
                // checks again on success.
                LoginController.getInstance().loginWithLegacyListeners(activity);
            }
        });
    }

    public static void startLogin(Activity activity, AccountInfo info) {
        doLogin(activity, info);
    }

    @Deprecated
    public static void init(final Activity activity, String gameId, int channelId, SdkListener listener) {
        // SdkCore is configured and the listener stored before InitManager runs, so the init
        // callbacks below find them.
        SdkCore.getInstance().setAppId(gameId);
        SdkCore.getInstance().setContext(activity.getApplicationContext());
        SdkCore.getInstance().setChannelId(channelId);
        loginListener = listener;
        Logger.init();
        Logger.log(platformName, "initSdk");
        InitManager.getInstance().init(activity, new InitListener() {
            @Override
            public void onInitSuccess(AccountInfo info) {
                Logger.log(platformName, "onInitSuccessListener doInitSuccess");
                SdkCore.getInstance().setRealNameMode(info.getRealNameMode());
                startLogin(activity, info);
            }

            @Override
            public void onInited() {
                // Reports the current user, which is null if no login has succeeded in this
                // process.
                Logger.log(platformName, "onInitedListener");
                if (getLoginListener() != null)
                    getLoginListener().onLoginFinished(getCurrentUser());
            }

            @Override
            public void onInitFailure(ResultFactory result) {
                Logger.log(platformName, "onInitFailureListener");
                if (getLoginListener() != null)
                    getLoginListener().onFailed(result.getCode(), result.getMsg());
            }

        });
    }

    @Deprecated
    public static void loginWithCloud(final Activity activity, CloudLoginListener listener) {
        // Goes through startLoginWithCheck, so credentials from a host or cloud provider can
        // finish the login without any UI.
        SdkCore.getInstance().setContext(activity.getApplicationContext());
        cloudListener = listener;
        LoginController.getInstance().startLoginWithCheck(activity, new LoginCallback() {
            @Override
            public void onFailure(ResultFactory result) {
                if (getCloudListener() != null)
                    getCloudListener().onLoginResult(false, result.getCode(), null);
            }

            @Override
            public void onSuccess(int code, String msg) {
                if (getCloudListener() != null)
                    getCloudListener().onLoginResult(true, code, getCurrentUser());
                startAntiCheck(activity);
                startRealNameCheck(activity);
            }
        });
    }
}
