/*
 * Sets up the shared state for Robolectric tests of the login SDK and simulates what lies outside
 * it. The setup gives each test a fresh Activity and points the SDK at the local SignInServer,
 * which starts once and is then reused. The test class is every game listener at once, so SDK
 * answers arrive as strings in heard. Tests call the SDK and then use await or awaitHeard to run
 * the main looper until the answers come. Helpers fake stored logins, the login page's bridge
 * calls and another app's content provider.
 */
package com.m3839.sdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.m3839.sdk.common.ConfigManager;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.bridge.WebBridge;
import com.m3839.sdk.common.dialog.BaseLoginDialog;
import com.m3839.sdk.common.result.ResultFactory;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.LoginStorage;
import com.m3839.sdk.login.listener.AntiListener;
import com.m3839.sdk.login.listener.CloudLoginListener;
import com.m3839.sdk.login.listener.SdkListener;
import com.m3839.sdk.login.listener.UserListener;
import com.m3839.sdk.login.model.UserInfo;
import com.m3839.sdk.stub.SignInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server, clears the SDK's singletons between tests, and records what the
 * game's listeners hear as "method:args" lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements SdkListener, UserListener, CloudLoginListener, AntiListener {
    /**
     * The game id sent in init; the server answers 4001 for an id missing from its data.
     */
    protected static final String GAME = "10001";
    /**
     * Holds one "method:args" entry per listener call, in arrival order, for example
     * "onLoginFailed:1101".
     */
    protected final List<String> heard = new ArrayList<>();
    protected SignInServer server;
    protected Activity activity;

    @Before
    public void setUpSdk() throws Exception {
        // setup() moves the activity through create, start and resume, so it can host the SDK's
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The port comes from the SDK's own base URL resource, so the SDK's requests reach this
        // server. Later tests get the same running instance.
        server = SignInServer.start(activity.getString(R.string.sdk_base_url));
        SdkCore core = SdkCore.getInstance();
        // SdkCore and LoginController are process-wide singletons that outlive a test, so every
        // field an earlier test may have set goes back to empty here.
        core.context = activity.getApplicationContext();
        core.initialized = false;
        // The anti-addiction stub shows its dialog only when getFcm() is 1, so each test starts
        // without it.
        core.fcm = 0;
        core.realNameMode = 0;
        core.userId = null;
        core.loggedIn = false;
        LoginController controller = LoginController.getInstance();
        controller.activity = null;
        controller.loginCallback = null;
        controller.userInfo = null;
        controller.loginDialog = null;
        controller.limitDialog = null;
        // This is half of Long.MIN_VALUE. A current millisecond time minus it stays positive
        // (about 4.6e18), but subtracting Long.MIN_VALUE itself would overflow to a negative
        // number.
        ClickUtils.lastClickTime = Long.MIN_VALUE / 2;
        ConfigManager.getInstance().config = null;
        // The server outlives tests, so reports from earlier tests are dropped here.
        server.reports.clear();
        // The SdkListener role is handed over in init instead.
        LoginManager.setAntiListener(this);
        LoginManager.setUserListener(this);
    }

    /** Records a token login's outcome. */
    protected final LoginCallback tokenCallback = new LoginCallback() {
        @Override
        public void onFailure(ResultFactory result) {
            heard.add("onFailure:" + result.getCode());
        }

        @Override
        public void onSuccess(int code, String msg) {
            heard.add("onSuccess:" + code);
        }
    };

    /** Lets a second click pass the fast-click filter. */
    protected static void later() {
        // Moves the main looper's clock forward a second and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (the SDK's requests answer on it). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // This polls at most 1000 times with a 10 ms sleep each, about ten seconds in all. The
        // sleep gives the server thread time to answer, and idle runs the replies posted to the
        // main looper, which run only when the test idles it.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check, so a condition met on the last idle still passes.
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    protected void awaitHeard(int count) throws InterruptedException {
        // Uses at least count, so callbacks beyond count don't fail here; the test checks what was
        // heard.
        await(() -> heard.size() >= count);
    }

    /** Inits the SDK with nothing stored and waits for its answer. */
    protected void init() throws InterruptedException {
        // Cleared first so the single awaited entry is init's answer, and cleared again so tests
        // start empty.
        heard.clear();
        LoginManager.init(activity, GAME, 1, this);
        awaitHeard(1);
        heard.clear();
    }

    /** Stores the server's account on the device as a login made a minute ago. */
    protected void store(String uid, String token) throws Exception {
        // A uid the server doesn't know gives null here and a stored nick of "nick". Grant later
        // rejects such a login with 1101.
        JSONObject account = server.account(uid);
        LoginStorage.saveLoginInfo(uid, "hykb", token);
        LoginStorage.setNick(account == null ? "nick" : account.getString("nick"));
        // The time is in seconds; subtracting 60 dates the login a minute back.
        LoginStorage.setLoginTime(System.currentTimeMillis() / 1000 - 60);
    }

    /** Plays the login page: it hands the account back to the open login dialog. */
    protected void pageLogin(String uid) throws Exception {
        // The uid must exist on the server, or account.getString throws a NullPointerException.
        JSONObject account = server.account(uid);
        // Uses the server's own token, so a later grant or access-token call with it is accepted.
        page().onLoginCallback(new JSONObject().put("userId", uid).put("nick", account.getString("nick"))
                .put("token", account.getString("token")).put("loginType", account.getString("type")).toString(), 100, "ok");
    }

    protected WebBridge page() throws InterruptedException {
        LoginController controller = LoginController.getInstance();
        // The dialog appears only after the SDK's requests answer, so this waits for it to be
        // shown.
        await(() -> controller.loginDialog != null && controller.loginDialog.dialog.isShowing());
        // Returns the object the dialog registered on its WebView under BRIDGE_NAME, which the
        // test can then call directly as the page's script would.
        return (WebBridge) shadowOf(controller.loginDialog.webView).getJavascriptInterface(BaseLoginDialog.BRIDGE_NAME);
    }

    /** Clicks a button of the newest AlertDialog (which: DialogInterface.BUTTON_*). */
    protected static void click(int which) {
        // AlertDialog delivers button clicks through a message on the main looper, so the idle is
        // what runs the listener.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Registers a provider of another app under the authority; it answers getAuth with account, if set. */
    protected Provider provider(String authority, String pkg) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = pkg;
        info.name = Provider.class.getName();
        // Registering the ProviderInfo lets the package manager resolve the authority and see pkg
        // as its owner.
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
        // create(info) attaches the instance to the authority, so content resolver queries reach
        // the returned object. Tests set its account and read its queried list.
        return Robolectric.buildContentProvider(Provider.class).create(info).get();
    }

    public static class Provider extends ContentProvider {
        public final List<String> queried = new ArrayList<>();
        public Bundle account;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            queried.add(uri.getPath());
            // A cursor with no columns and no rows; only its extras carry data.
            MatrixCursor cursor = new MatrixCursor(new String[0]);
            // With account unset, or for any other path, the extras stay empty, so no account is
            // handed out.
            if (account != null && uri.getPath().endsWith("getAuth"))
                cursor.setExtras(account);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String user(UserInfo user) {
        // A null user is written as "null", so an entry reads like "onLoginFinished:null".
        return user == null ? "null" : user.getUserId() + "," + user.getNick();
    }

    @Override
    public void onLoginFinished(UserInfo user) {
        heard.add("onLoginFinished:" + user(user));
    }

    @Override
    public void onFailed(int code, String msg) {
        heard.add("onFailed:" + code);
    }

    @Override
    public void onLoginResult(boolean success, int code, UserInfo user) {
        heard.add("onLoginResult:" + success + "," + code + "," + user(user));
    }

    @Override
    public void onError(int code, String msg) {
        heard.add("onError:" + code);
    }

    @Override
    public void onLoginSucceed(UserInfo user) {
        heard.add("onLoginSucceed:" + user(user));
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        heard.add("onLoginFailed:" + code);
    }

    @Override
    public void onLogout(int code, String msg) {
        heard.add("onLogout:" + code);
    }
}
