/*
 * Runs the SDK login for one activity and reports to a single LoginCallback at a time. The two
 * start methods store the activity and callback, drop fast repeat clicks and reject an
 * uninitialised SDK. They then either take credentials from a host or cloud content provider or
 * show a login UI: an authorization fragment when supported, else a web dialog, and both pass
 * their result to LoginFlow. The controller implements LoginControl's success, failure, limit and
 * notice methods and hands itself to LoginFlow at construction. State lives in the shared
 * singleton: the inherited activity, the callback, the built UserInfo, LoginFlow's token and the
 * optional AntiAddictionManager.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.anti.AntiAddictionManager;
import com.m3839.sdk.anti.listener.AntiCallback;
import com.m3839.sdk.common.ConfigManager;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.base.BaseController;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.result.Notice;
import com.m3839.sdk.common.result.Result;
import com.m3839.sdk.common.result.ResultFactory;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.LoginStorage;
import com.m3839.sdk.login.listener.SdkListener;
import com.m3839.sdk.login.listener.UserListener;
import com.m3839.sdk.login.model.UserInfo;

public class LoginController extends BaseController implements LoginControl {
    /**
     * Created on the first limit notice and then reused; onLoginSuccess dismisses it if it is
     * showing.
     */
    public ActionDialog limitDialog;
    /**
     * Rebuilt from LoginStorage on each success and set to null by clearLoginState and
     * clearUserInfo, so getUserInfo returns null until a login succeeds.
     */
    public UserInfo userInfo;
    /**
     * Created in the constructor with this controller; performLogin and both UI result paths go
     * through it, and getToken reads its token field.
     */
    public LoginFlow loginHandler;
    public LoginDialog loginDialog;
    /**
     * Replaced by every start call and by loginWithToken, so only the latest caller receives
     * results, including results from a fragment listener created earlier.
     */
    public LoginCallback loginCallback;
    /**
     * Null when SdkCore reported paid-and-login anti mode at construction; the three anti helpers
     * then do nothing.
     */
    public AntiAddictionManager antiManager;

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        public static final LoginController INSTANCE = new LoginController();
    }

    /**
     * The authorization fragment's listener; the fragment hands its activity result to outer's LoginFlow.
     */
    public abstract class AuthCallback implements AuthorizeFragment.AuthorizeListener {
        public final LoginController outer = LoginController.this;

        public abstract void onResult(String token, int code, String msg);

        public abstract void onCancel();
    }

    /**
     * The login web dialog's listener.
     */
    public interface DialogCallback extends LoginDialog.LoginDialogListener {
        void onResult(String json, int code, String msg);

        void onCancel();
    }

    public static LoginController getInstance() {
        return LoginController.InstanceHolder.INSTANCE;
    }

    /**
     * The singleton runs this once, so the SDK mode at the first getInstance call decides for the
     * whole process whether an AntiAddictionManager exists.
     */
    public LoginController() {
        loginHandler = new LoginFlow(this);

        Logger.log(tag, "isPaidAndLoginAnit:" + SdkCore.getInstance().isPaidAndLoginAnti());
        if (!SdkCore.getInstance().isPaidAndLoginAnti())
            antiManager = new AntiAddictionManager();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserId(String userId) {
        SdkCore.getInstance().setUserId(userId);
    }

    /**
     * 启动登录流程，先尝试读取快玩的授权信息
     *
     * @param activity activity
     * @param listener 登录回调
     */
    public void startLoginWithCheck(Activity activity, LoginCallback listener) {
        // Activity and listener are stored before any check, so even a rejected call replaces the
        // previous caller's listener.
        this.activity = activity;
        this.loginCallback = listener;

        // Stays true only when the call is neither a fast repeat click nor made before SDK init; a
        // fast click returns silently with no callback.
        boolean isShowDialog = true;
        // 参数检验
        if (activity == null && loginCallback != null) {
            // The parameter error is reported only when a listener exists to receive it.
            ResultFactory result = ResultFactory.paramError();
            loginCallback.onFailure(result);
            return;
        }

        // 快速点击过滤校验
        if (ClickUtils.isFastDoubleClick()) {
            Logger.log(tag, "isFastDoubleClick == true");
            isShowDialog = false;
        } else if (!SdkCore.getInstance().isInitialized()) {
            isShowDialog = false;
            // Unlike the fast-click case, an uninitialised SDK is reported to the listener before
            // returning.
            ResultFactory result = ResultFactory.notInitialized();
            loginCallback.onFailure(result);
        }
        if (!isShowDialog) return; // 直接返回


        // 检测使用启动快玩登录
        if (AppUtils.isHostGameAvailable(activity)) {
            // && binds tighter than ||, so the host provider is queried first. The cloud provider
            // is tried only when the host query found nothing and the cloud app is available; a
            // hit on either starts performLogin and skips the UI.
            if (queryQuickPlayUserInfo(activity, "content://hostgame.example/getAuth") ||
                    AppUtils.isCloudGameAvailable(activity) && queryQuickPlayUserInfo(activity, "content://cloudgame.example/getAuth")) {
                return;
            }
        }

        // Reached when the host app is unavailable or neither provider returned credentials.
        showLoginUi(activity);
    }

    /**
     * 启动登录流程
     *
     * @param activity activity
     * @param listener 登录回调
     */
    public void startLoginFlow(Activity activity, LoginCallback listener) {
        // Same checks and storage as startLoginWithCheck, but the content providers are never
        // consulted.
        this.activity = activity;
        this.loginCallback = listener;

        boolean isShowDialog = true;
        // 参数检验
        if (activity == null && loginCallback != null) {
            ResultFactory result = ResultFactory.paramError();
            loginCallback.onFailure(result);
            return;
        }
        // 快速点击过滤校验
        if (ClickUtils.isFastDoubleClick()) {
            Logger.log(tag, "isFastDoubleClick == true");
            isShowDialog = false;
        } else if (!SdkCore.getInstance().isInitialized()) {
            isShowDialog = false;
            ResultFactory result = ResultFactory.notInitialized();
            loginCallback.onFailure(result);
        }
        if (!isShowDialog) return; // 直接返回

        showLoginUi(activity);
    }

    public final void showLoginUi(Activity activity) {
        // Fragment path: the fragment is added once under a fixed tag and its listener set right
        // after. A later call finds it by tag and relaunches the authorize activity instead of
        // adding another. The listener reads the loginCallback field when it fires, so a reused
        // fragment still reports to the latest caller.
        if (AppUtils.isFragmentLoginSupported(activity)) {
            String TAG = "com.hykb.sdk:login";
            AuthorizeFragment loginFragment = (AuthorizeFragment) activity.getFragmentManager().findFragmentByTag(TAG);
            if (loginFragment == null) {
                loginFragment = new AuthorizeFragment();
                // commitAllowingStateLoss lets the add proceed even after the activity has saved
                // its state, accepting that the transaction may be lost on restore.
                activity.getFragmentManager().beginTransaction().add(loginFragment, TAG).commitAllowingStateLoss();
                loginFragment.setListener(new AuthCallback() {
                    @Override
                    public void onResult(String token, int code, String msg) {
                        loginHandler.onWebLoginResult(token, code, msg);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel becomes a login-cancel failure for the caller; a token result
                        // goes to LoginFlow instead.
                        if (loginCallback != null)
                            loginCallback.onFailure(ResultFactory.loginCancel());
                    }
                });
            } else {
                loginFragment.launchAuthorizeActivity();
            }
        } else {
            // Dialog path: one LoginDialog and listener are kept for the controller's lifetime and
            // reopened on the given activity at each call.
            if (loginDialog == null) {
                loginDialog = new LoginDialog();
                loginDialog.setListener(new DialogCallback() {
                    @Override
                    public void onResult(String json, int code, String msg) {
                        loginHandler.onWebLoginResult(json, code, msg);
                    }

                    @Override
                    public void onCancel() {
                        if (loginCallback != null)
                            loginCallback.onFailure(ResultFactory.loginCancel());
                    }
                });
            }
            loginDialog.open(activity);
        }

    }

    /**
     * 查询快玩提供的授权信息，查到则直接登录
     */
    public final boolean queryQuickPlayUserInfo(Activity ctx, String protocol) {
        // Returns true only when the provider gives a cursor whose extras are non-null and not
        // Bundle.EMPTY. The four strings then go to saveLoginInfo, which starts
        // LoginFlow.performLogin, before the cursor is closed. Keys missing from the bundle yield
        // null strings.
        Bundle extras = null;
        String uid = "";
        String token = "";
        String authType = "";
        String nick = "";
        Logger.log("debug", "getQuickPlayRuntimeUserInfo protocol = " + protocol);
        Uri uri = Uri.parse(protocol);
        // A null cursor yields false without starting any login.
        Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            extras = cursor.getExtras();
            // The comparison is by reference, so only the shared Bundle.EMPTY instance is rejected
            // here.
            if (extras != null && extras != Bundle.EMPTY) {
                uid = extras.getString("user_info_sdk_id");
                token = extras.getString("user_info_sdk_token");
                authType = extras.getString("user_info_sdk_type");
                nick = extras.getString("user_info_sdk_nick");
                Logger.log("debug", "getQuickPlayRuntimeUserInfo extras = uid = " + uid);
                saveLoginInfo(uid, nick, authType, token);
                cursor.close();
                return true;
            } else {
                Logger.log("debug", "getQuickPlayRuntimeUserInfo extras = null");
            }
            cursor.close();
        } else {
            Logger.log("debug", "getQuickPlayRuntimeUserInfo query = null");
        }
        return false;
    }

    /**
     * Login from already known credentials: stores the caller like the start methods but skips the
     * click and init checks and any UI.
     */
    public void loginWithToken(Activity activity, String uid, String nick, String authType, String token, LoginCallback listener) {
        this.activity = activity;
        this.loginCallback = listener;
        saveLoginInfo(uid, nick, authType, token);
    }

    public void saveLoginInfo(String loginId, String nick, String authType, String token) {
        // Arguments are forwarded in the same order: id, nick, type, token.
        loginHandler.performLogin(loginId, nick, authType, token);
    }

    // 成功登陆
    @Override
    public void onLoginSuccess(LoginResult loginModel) {
        // Both dialogs are closed first so the caller is told of success with no login UI left
        // open.
        if (loginDialog != null)
            loginDialog.dismiss();
        if (limitDialog != null)
            limitDialog.dismiss();
        // The stored record is split on '|'. Fields 0, 1 and 2 go to UserInfo with the separately
        // stored nickname in second place, so "a|b|c" gives (a, nickname, b, c). An empty record
        // leaves userInfo as it was.
        String user = LoginStorage.getUserInfo();
        if (!TextUtils.isEmpty(user)) {
            String userString[] = user.split("\\|");
            if (userString != null && userString.length > 0) {
                userInfo = new UserInfo(userString[0], LoginStorage.getNickname(), userString[1], userString[2]);
                // The token comes from LoginFlow through getToken, not from the stored record.
                userInfo.setToken(getInstance().getToken());
            }
        }
        if (loginCallback != null) {
            // Only the success code and message are passed on; callers read the user through
            // getUserInfo.
            Result result = ResultFactory.loginSuccess();
            loginCallback.onSuccess(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        Logger.log(tag, "onLoginFailure code:" + code + ",msg:" + msg);
        ResultFactory result = new ResultFactory(code, msg);
        if (loginCallback != null)
            loginCallback.onFailure(result);
    }

    // 登录限制
    @Override
    public void onLoginLimit(String title, String content, int confirmAction, String cancelText, int cancelAction) {
        // Both limit callbacks drop the stored and in-memory user before showing the dialog, so
        // the limited account is not reused.
        clearLoginState(activity);
        showLoginLimitDialog(title, content, confirmAction, cancelText, cancelAction);
    }

    // 限制重试
    @Override
    public void onLoginLimitRetry(String title, String content, int confirmAction, String cancelText, int cancelAction) {
        clearLoginState(activity);
        showLoginLimitDialog(title, content, confirmAction, cancelText, cancelAction);
    }

    /**
     * Clears the persisted user record and the in-memory UserInfo; LoginFlow's token is not
     * touched here.
     */
    public void clearLoginState(Activity activity) {
        LoginStorage.clearUserInfo();

        // 清理用户数据
        userInfo = null;
    }

    /**
     * Clears only the in-memory user; LoginStorage keeps its record.
     */
    public void clearUserInfo() {
        userInfo = null;
    }

    public void showLoginLimitDialog(String title, String msg, int confirmAction, String cancelText, int cancelAction) {
        Logger.log(tag, "showLoginLimitDialog");
        // The dialog is reused, but buttons, title, content and cancel text are set again on every
        // call before show.
        if (limitDialog == null)
            limitDialog = new ActionDialog();
        limitDialog.bindButtons(confirmAction, cancelAction);
        limitDialog.setTitle(title);
        limitDialog.setContent(msg);
        limitDialog.setCancelText(cancelText);
        limitDialog.show(activity);
    }

    @Override
    public void showNotice(Notice notice) {
        // A new dialog per notice; its button first reports logout to the current listener, then
        // exits the game through AppUtils.
        ConditionalDialog dialog = new ConditionalDialog();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginCallback != null)
                    loginCallback.onFailure(ResultFactory.logout());
                AppUtils.exitGame(activity);
            }
        });
        dialog.show(activity, notice.getContent());
    }

    public void startAntiCheck(final Activity activity, final AntiCallback listener) {
        // The config is refreshed even when antiManager is null; then only the refresh happens.
        ConfigManager.getInstance().refresh();
        if (antiManager != null)
            antiManager.start(activity, SdkCore.getInstance().getAppId(), 1020, listener);
    }

    public void resetAntiCheck() {
        if (antiManager != null)
            antiManager.reset();
    }

    public void dismissAntiCheck() {
        if (antiManager != null)
            antiManager.dismiss();
    }

    public String getToken() {
        // Null only when loginHandler is null; otherwise LoginFlow's current token, which may
        // itself be null.
        return loginHandler == null ? null : loginHandler.token;
    }

    /**
     * 游戏环境检测，快玩环境下提示登录失效
     */
    public boolean showLoginExpiredDialog() {
        // Shown only when running inside the host and the host app is available; returning true
        // tells callers to skip starting the anti-addiction check.
        if (AppUtils.isRunInHost(activity) && AppUtils.isHostGameAvailable(activity)) {
            Logger.log(tag, "游戏环境 = 快玩");
            TipDialog dialog = new TipDialog();
            dialog.setTitle("温馨提示");
            dialog.setContent("登录状态已失效，请重新启动以继续游戏");
            dialog.setButtonText("我知道了");
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeat taps are ignored, so logout is reported and the kill queries run
                    // once per accepted tap.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (loginCallback != null)
                        loginCallback.onFailure(ResultFactory.logout());
                    killHostGame(LoginController.this);
                }
            });
            dialog.show(activity);
            return true;
        }
        Logger.log(tag, "游戏环境 = 不是快玩");
        return false;
    }

    /**
     * Each provider query has its own try block, so a failure on the host does not skip the cloud
     * query. The returned cursor is closed unread.
     */
    public static void killHostGame(LoginController controller) {
        try {
            // The path is the provider root plus "kill_" and this app's package name. A null
            // activity throws inside the try and is swallowed, so nothing is queried.
            String path = "content://hostgame.example/kill_" + controller.activity.getPackageName();
            Logger.log(controller.tag, "path = " + path);
            Uri uri = Uri.parse(path);
            Cursor cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null)
                cursor.close();
        } catch (Exception ignored) {
        }

        try {
            String path = "content://cloudgame.example/kill_" + controller.activity.getPackageName();
            Logger.log(controller.tag, "path = " + path);
            Uri uri = Uri.parse(path);
            Cursor cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null)
                cursor.close();
        } catch (Exception ignored) {
        }
    }

    public void loginWithLegacyListeners(final Activity activity) {
        // Both listeners are read once here, so listeners set later are not seen by this login's
        // callbacks.
        final SdkListener mainListener = LoginManager.getMainLoginListener();
        final UserListener userListener = LoginManager.getUserListener();

        this.startLoginFlow(activity, new LoginCallback() {
            @Override
            public void onFailure(ResultFactory result) {
                int code = result.getCode();
                if (mainListener != null)
                    mainListener.onLoginResult(false, code, null);
                if (userListener != null)
                    userListener.onLoginFailed(code, result.getMsg());
            }

            @Override
            public void onSuccess(int code, String msg) {
                if (mainListener != null)
                    mainListener.onLoginResult(true, code, LoginManager.getCurrentUser());
                if (userListener != null)
                    userListener.onLoginSucceed(LoginManager.getCurrentUser());

                // On success the listeners are told first. In a host game, the expired dialog is
                // shown and anti-addiction is only reset. Otherwise any running check is dismissed
                // and the anti-addiction and real-name checks start.
                if (showLoginExpiredDialog()) {
                    resetAntiCheck();
                    return;
                }
                dismissAntiCheck();
                LoginManager.startAntiCheck(activity);
                LoginManager.startRealNameCheck(activity);
            }
        });
    }
}
