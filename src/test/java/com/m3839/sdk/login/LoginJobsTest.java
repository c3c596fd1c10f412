/*
 * Runs the login flows end to end against the test server: init with and without a usable stored
 * login, cloud login through a host app, an authorizing app and a web page, the limit dialogs,
 * token login, the cached-reply fallback and logout. Each test compares the ordered callback
 * strings in heard; server.reports collects the failure reports the SDK sends.
 */
package com.m3839.sdk.login;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.m3839.sdk.common.ConfigManager;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.util.LoginStorage;
import com.m3839.sdk.login.model.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1 to 5 and 12: init, interactive login, limits, token login, logout and failure reports. */
public class LoginJobsTest extends SdkTestBase {
    /**
     * Waits until some report carries this errorCode; the list is locked because the server side
     * fills it while the test reads it.
     */
    private void awaitReport(int code) throws InterruptedException {
        await(() -> {
            synchronized (server.reports) {
                return server.reports.stream().anyMatch(r -> String.valueOf(code).equals(r.get("errorCode")));
            }
        });
    }

    @Test
    public void initWithValidStoredLoginLogsInAgainAndStartsChecks() throws Exception {
        store("20002", "tk-20002");
        LoginManager.init(activity, GAME, 1, this);
        awaitHeard(1);
        assertEquals("[onLoginFinished:20002,小红]", heard.toString());
        // The relogin also fetched an access token.
        assertNotNull(LoginManager.getCurrentUser().getToken());
        // A successful init starts the anti-addiction check, whose dialog is already showing.
        assertTrue(LoginController.getInstance().antiManager.dialog.isShowing());
        assertEquals("实名认证", shadowOf(latestDialog()).getTitle());
        LoginManager.init(activity, GAME, 1, this);
        // Read without waiting: a second init, once already initialised, reports the current user
        // at once.
        assertEquals("onLoginFinished:20002,小红", heard.get(1));
    }

    @Test
    public void storedLoginOutsideItsWindowOrRefusedIsCleared() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Login times in seconds: eight days old (691200 s back), an hour ahead, and a minute ago
        // paired with a stale token.
        long[] loginTimes = {now - 8 * 86400, now + 3600, now - 60};
        String[] tokens = {"tk-20001", "tk-20001", "stale"};
        for (int i = 0; i < 3; i++) {
            // Reset because InitManager skips the request once SdkCore is initialised.
            SdkCore.getInstance().initialized = false;
            store("20001", tokens[i]);
            LoginStorage.setLoginTime(loginTimes[i]);
            LoginManager.init(activity, GAME, 1, this);
            awaitHeard(i + 1);
            assertEquals("onLoginFinished:null", heard.get(i));
            // Each case ends with a null user and the stored login wiped.
            assertEquals("", LoginStorage.getUserInfo());
        }
    }

    @Test
    public void loginThroughQuickPlayHost() throws Exception {
        init();
        Provider host = provider("hostgame.example", "com.host.play");
        // The host provider answers with the account as a Bundle of user_info_sdk_ fields.
        host.account = new Bundle();
        host.account.putString("user_info_sdk_id", "20001");
        host.account.putString("user_info_sdk_token", "tk-20001");
        host.account.putString("user_info_sdk_type", "hykb");
        host.account.putString("user_info_sdk_nick", "小明");
        LoginManager.loginWithCloud(activity, this);
        awaitHeard(1);
        assertEquals("[onLoginResult:true,100,20001,小明]", heard.toString());
        UserInfo user = LoginManager.getCurrentUser();
        assertEquals("hykb", user.getType());
        assertEquals("tk-20001", user.getLoginToken());
        assertNotNull(user.getToken());
        // The login is stored in the three-part layout of saveLoginInfo.
        assertEquals("20001|hykb|tk-20001", LoginStorage.getUserInfo());
    }

    /**
     * Starts a cloud login, idles the main looper so the posted start runs, and returns the
     * launched intent after checking that it carries the game id.
     */
    private Intent authorize() {
        LoginManager.loginWithCloud(activity, this);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GAME, started.intent.getStringExtra("app_id"));
        return started.intent;
    }

    @Test
    public void loginThroughAuthorizingApp() throws Exception {
        init();
        // Registers the authorizing activity so the SDK finds it and starts it for a result.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        Intent data = new Intent().putExtra("user_info_sdk_id", "20001").putExtra("user_info_sdk_token", "tk-20001")
                .putExtra("user_info_sdk_type", "hykb").putExtra("user_info_sdk_nick", "小明");
        // Result code 100 with all four fields completes the login.
        shadowOf(activity).receiveResult(authorize(), 100, data);
        awaitHeard(1);
        assertEquals("[onLoginResult:true,100,20001,小明]", heard.toString());

        later();
        shadowOf(activity).receiveResult(authorize(), 2002, new Intent().putExtra("user_info_sdk_failmsg", "拒绝授权"));
        // A 2002 refusal reaches the listener at once and is then reported to the server.
        assertEquals("onLoginResult:false,2002,null", heard.get(1));
        awaitReport(2002);

        later();
        data.removeExtra("user_info_sdk_nick");
        shadowOf(activity).receiveResult(authorize(), 100, data);
        // Without a nick the result is 3008, even though the code was 100.
        assertEquals("onLoginResult:false,3008,null", heard.get(2));
        awaitReport(3008);
        synchronized (server.reports) {
            // No report may contain the login token.
            assertFalse(server.reports.toString().contains("tk-20001"));
        }
    }

    @Test
    public void loginThroughWebPageAndItsClose() throws Exception {
        init();
        LoginManager.loginWithCloud(activity, this);
        pageLogin("20001");
        awaitHeard(1);
        assertEquals("[onLoginResult:true,100,20001,小明]", heard.toString());
        // A successful page login closes the login dialog.
        assertFalse(LoginController.getInstance().loginDialog.dialog.isShowing());

        later();
        LoginManager.loginWithCloud(activity, this);
        // Closing the page gives 3003.
        page().onLoginClose();
        assertEquals("onLoginResult:false,3003,null", heard.get(1));
    }

    @Test
    public void loginBeforeInitFailsAndFastSecondCallIsIgnored() throws Exception {
        LoginManager.loginWithCloud(activity, this);
        // Before init the call fails at once with 3002.
        assertEquals("[onLoginResult:false,3002,null]", heard.toString());
        init();
        later();
        LoginManager.loginWithCloud(activity, this);
        page();
        LoginController.getInstance().loginDialog.dismiss();
        LoginManager.loginWithCloud(activity, this);
        assertFalse(LoginController.getInstance().loginDialog.dialog.isShowing());
        // A second call made right after dismissing the dialog is dropped: no dialog and no
        // callback.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void loginLimitDialogReloginsOrExits() throws Exception {
        init();
        LoginManager.loginWithCloud(activity, this);
        pageLogin("20004");
        // Account 20004 gets the limit dialog whose negative button starts a new login.
        await(() -> LoginController.getInstance().limitDialog != null);
        assertEquals("登录人数已满，请稍后再试", shadowOf(latestDialog()).getTitle());
        assertEquals("重新登录", latestDialog().getButton(BUTTON_NEGATIVE).getText());
        later();
        click(BUTTON_NEGATIVE);
        pageLogin("20001");
        awaitHeard(2);
        // Success after the relogin reaches both the cloud listener and the user listener.
        assertEquals("[onLoginResult:true,100,20001,小明, onLoginSucceed:20001,小明]", heard.toString());

        later();
        LoginManager.loginWithCloud(activity, this);
        pageLogin("20003");
        // Account 20003 gets a different limit dialog, with a different negative button text.
        await(() -> "该账号已被限制登录".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
        assertEquals("切换账号", latestDialog().getButton(BUTTON_NEGATIVE).getText());
        later();
        click(BUTTON_POSITIVE);
        assertEquals("onError:3006", heard.get(2));
        // Positive there ends with onError 3006 and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenLoginAcceptedOrRefusedWithServerCode() throws Exception {
        init();
        LoginController controller = LoginController.getInstance();
        controller.loginWithToken(activity, "20001", "小明", "hykb", "tk-20001", tokenCallback);
        awaitHeard(1);
        controller.loginWithToken(activity, "20001", "小明", "hykb", "stale", tokenCallback);
        awaitHeard(2);
        controller.loginWithToken(activity, "99999", "nobody", "hykb", "tk", tokenCallback);
        awaitHeard(3);
        // A valid token gives 100, a stale one 1102 and an unknown user 1101.
        assertEquals("[onSuccess:100, onFailure:1102, onFailure:1101]", heard.toString());
        // The 1101 refusal is also reported to the server.
        awaitReport(1101);
    }

    @Test
    public void failedGrantFallsBackToLastCachedReply() throws Exception {
        init();
        ConfigManager.Config working = ConfigManager.getInstance().getConfig();
        // Keeps the base url and swaps the second url for one that the grant request cannot reach.
        ConfigManager.Config broken = new ConfigManager.Config(working.getBaseUrl(), "http://localhost:1/");
        LoginController controller = LoginController.getInstance();
        ConfigManager.getInstance().config = broken;
        controller.loginWithToken(activity, "20001", "小明", "hykb", "tk-20001", tokenCallback);
        // With no earlier reply, the broken grant fails with -1.
        awaitHeard(1);
        ConfigManager.getInstance().config = working;
        controller.loginWithToken(activity, "20001", "小明", "hykb", "tk-20001", tokenCallback);
        awaitHeard(2);
        ConfigManager.getInstance().config = broken;
        controller.loginWithToken(activity, "20001", "小明", "hykb", "tk-20001", tokenCallback);
        awaitHeard(3);
        // After one good reply, the broken grant succeeds again from that cached reply.
        assertEquals("[onFailure:-1, onSuccess:100, onSuccess:100]", heard.toString());
    }

    @Test
    public void logoutClearsStoredLoginAndUser() throws Exception {
        init();
        LoginController.getInstance().loginWithToken(activity, "20001", "小明", "hykb", "tk-20001", tokenCallback);
        awaitHeard(1);
        assertNotNull(LoginManager.getCurrentUser());
        LoginManager.logout(activity);
        // Logout clears the current user and the stored login at once, with no wait.
        assertNull(LoginManager.getCurrentUser());
        assertEquals("", LoginStorage.getUserInfo());
    }
}
