package com.m3839.sdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.login.listener.AntiListener;
import com.m3839.sdk.login.listener.CloudLoginListener;
import com.m3839.sdk.login.listener.SdkListener;
import com.m3839.sdk.login.listener.UserListener;
import com.m3839.sdk.login.model.UserInfo;
import com.m3839.sdk.stub.SignInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server, clears the SDK's singletons between tests, and records what the
 * game's listeners hear as "method:args" lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements SdkListener, UserListener, CloudLoginListener, AntiListener {
    protected static final String GAME = "10001";
    protected final List<String> heard = new ArrayList<>();
    protected SignInServer server;
    protected Activity activity;

    @Before
    public void setUpSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = SignInServer.start(activity.getString(R.string.sdk_base_url));
        SdkCore core = SdkCore.getInstance();
        core.initialized = false;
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
        ClickUtils.lastClickTime = Long.MIN_VALUE / 2;
        LoginManager.setAntiListener(this);
        LoginManager.setUserListener(this);
    }

    /** Runs the main looper until the condition holds (the SDK's requests answer on it). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    protected void awaitHeard(int count) throws InterruptedException {
        await(() -> heard.size() >= count);
    }

    /** Inits the SDK with nothing stored and waits for its answer. */
    protected void init() throws InterruptedException {
        LoginManager.init(activity, GAME, 1, this);
        awaitHeard(1);
        heard.clear();
    }

    private static String user(UserInfo user) {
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
