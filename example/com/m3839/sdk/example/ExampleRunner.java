/*
 * Runs a full login under Robolectric. It starts a SignInServer, builds GameActivity so its
 * onCreate starts the SDK, and waits for the login controller to open its dialog. It then calls
 * the page's bridge object directly, as page script would, and waits for the controller to settle.
 * All waiting goes through idleUntil, because work posted to the main looper runs only when the
 * test idles it.
 */
package com.m3839.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.m3839.sdk.common.bridge.WebBridge;
import com.m3839.sdk.common.dialog.BaseLoginDialog;
import com.m3839.sdk.login.LoginController;
import com.m3839.sdk.stub.SignInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs GameActivity under Robolectric against the stand-in server, and plays the login page: it
 * signs in the server's account 20001 through the page's JavaScript interface.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    @Test
    public void run() throws Exception {
        // The server listens at the same sdk_base_url string that ConfigManager reads, so the
        // SDK's requests reach it.
        SignInServer server = SignInServer.start(RuntimeEnvironment.getApplication().getString(com.m3839.sdk.common.R.string.sdk_base_url));
        // setup() runs create, start and resume, so GameActivity.onCreate and its
        // LoginManager.init call happen here.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Without a loginDialog the webView lookup below would throw a NullPointerException, so
        // the test first pumps the looper until one exists.
        idleUntil(() -> LoginController.getInstance().loginDialog != null);
        JSONObject account = server.account("20001");
        // The bridge is looked up under the same BRIDGE_NAME that BaseLoginDialog.open registers
        // it with, and the test plays the page by calling it itself.
        WebBridge page = (WebBridge) shadowOf(LoginController.getInstance().loginDialog.webView)
                .getJavascriptInterface(BaseLoginDialog.BRIDGE_NAME);
        System.out.println("[page] signs in account " + account.getString("uid"));
        // The account's uid, nick, token and type go in as userId, nick, token and loginType; code
        // 100 equals the code of ResultFactory.loginSuccess().
        page.onLoginCallback(new JSONObject().put("userId", account.getString("uid")).put("nick", account.getString("nick"))
                .put("token", account.getString("token")).put("loginType", account.getString("type")).toString(), 100, "ok");
        // Waits until the controller holds no user info but still holds a token.
        idleUntil(() -> LoginController.getInstance().getUserInfo() == null && LoginController.getInstance().getToken() != null);
    }

    /**
     * Polls done up to 500 times, sleeping 10 ms and then running due main-looper tasks each
     * round. It returns once done holds or after about 5 s of sleeping, and never fails in either
     * case.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Replies that HttpClient hands back to the main thread are delivered only here;
            // without idling, none of the watched conditions could change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
