/*
 * Drives the checks that run after login against the test server: the anti-addiction and real-name
 * dialogs, notices, the login-expired dialog, the web bridge and LoginPresenter's stored-account
 * check. Most tests log in with a token, click dialog buttons, then compare the ordered callback
 * strings in heard. Entries stay until cleared, so later asserts include earlier ones.
 */
package com.m3839.sdk.login;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkCore;
import com.m3839.sdk.common.bridge.WebBridge;
import com.m3839.sdk.common.result.Notice;
import com.m3839.sdk.common.util.LoginStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** Jobs 6 to 11: anti-addiction, real-name check, notices, login expired, web bridge, login presenter. */
public class CheckJobsTest extends SdkTestBase {
    /**
     * Uses a fixed nick and type, waits for the login's one callback, then empties heard so the
     * asserts see only what the check itself reports.
     */
    private void tokenLogin(String uid, String token) throws InterruptedException {
        LoginController.getInstance().loginWithToken(activity, uid, "nick", "hykb", token, tokenCallback);
        awaitHeard(1);
        heard.clear();
    }

    @Test
    public void antiAddictionQuitLogoutAndRelogin() throws Exception {
        init();
        // This same account makes init start the anti-addiction check in LoginJobsTest.
        tokenLogin("20002", "tk-20002");
        LoginManager.startAntiCheck(activity);
        click(BUTTON_POSITIVE);
        // Positive reports 3005 to onFailed and then to onLogout.
        assertEquals("[onFailed:3005, onLogout:3005]", heard.toString());
        LoginManager.startAntiCheck(activity);
        click(BUTTON_NEGATIVE);
        // Negative logs the user out and reports 3004 in the same two ways.
        assertNull(LoginManager.getCurrentUser());
        assertEquals("[onFailed:3005, onLogout:3005, onFailed:3004, onLogout:3004]", heard.toString());
        LoginManager.startAntiCheck(activity);
        click(BUTTON_NEUTRAL);
        // page() looks up the web page that the neutral button opened.
        page();
    }

    @Test
    public void realNameCheckSkippedInModeZeroElseLogoutOrExit() throws Exception {
        init();
        tokenLogin("20001", "tk-20001");
        // Setting realNameMode directly overrides what game/init gave; with mode 0 the check is
        // skipped and no dialog appears.
        SdkCore.getInstance().realNameMode = 0;
        LoginManager.startRealNameCheck(activity);
        assertNull(latestDialog());
        SdkCore.getInstance().realNameMode = 1;
        LoginManager.startRealNameCheck(activity);
        click(BUTTON_NEGATIVE);
        // Negative reports 3004 to onFailed and to onLoginFailed.
        assertEquals("[onFailed:3004, onLoginFailed:3004]", heard.toString());
        LoginManager.startRealNameCheck(activity);
        click(BUTTON_POSITIVE);
        // Positive logs out and also clears the stored login string.
        assertNull(LoginManager.getCurrentUser());
        assertEquals("", LoginStorage.getUserInfo());
    }

    /**
     * Reports a fixed package name so that ConditionalDialog treats this activity as the special
     * package and shows nothing.
     */
    public static class HostedActivity extends Activity {
        @Override
        public String getPackageName() {
            return "com.gamekipo.play";
        }
    }

    @Test
    public void noticesReportLogoutAndExitButNotInSpecialPackage() throws Exception {
        init();
        tokenLogin("20001", "tk-20001");
        new ConditionalDialog().show(Robolectric.buildActivity(HostedActivity.class).get(), R.string.server_reply_empty);
        assertNull(latestDialog());
        // The same notice sent through LoginController does show, with its message text.
        LoginController.getInstance().showNotice(new Notice(R.string.server_reply_empty));
        assertEquals(activity.getString(R.string.server_reply_empty), shadowOf(latestDialog()).getMessage());
        click(BUTTON_POSITIVE);
        assertEquals("[onFailure:3004]", heard.toString());
        // Positive reports 3004, finishes the activity and kills the process, which Robolectric
        // only records.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeDialog notice = new NoticeDialog();
        // A lambda fits because onConfirm is NoticeConfirmListener's only abstract method.
        notice.listener = (NoticeController.NoticeConfirmListener) () -> heard.add("onConfirm");
        notice.showExitNotice(game, "停服维护");
        click(BUTTON_POSITIVE);
        // heard was not cleared, so the earlier 3004 entry is still first.
        assertEquals("[onFailure:3004, onConfirm]", heard.toString());
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginExpiredDialogOnlyInQuickPlayHost() throws Exception {
        init();
        tokenLogin("20001", "tk-20001");
        // Registers two content providers, each of which records the paths it is queried with.
        Provider host = provider("hostgame.example", "com.host.play");
        Provider cloud = provider("cloudgame.example", "com.cloud.play");
        LoginController controller = LoginController.getInstance();
        // Without the host as installer, no dialog is shown and the call returns false.
        assertFalse(controller.showLoginExpiredDialog());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.host.play");
        assertTrue(controller.showLoginExpiredDialog());
        click(BUTTON_POSITIVE);
        // It takes two positive clicks to reach the 3004 failure.
        click(BUTTON_POSITIVE);
        assertEquals("[onFailure:3004]", heard.toString());
        String kill = "/kill_" + activity.getPackageName();
        assertEquals("[" + kill + "]", host.queried.toString());
        // Each provider gets the kill path for this package exactly once.
        assertEquals("[" + kill + "]", cloud.queried.toString());
    }

    @Test
    public void webBridgeOpensPagesAndHandsEventsToMainThread() throws Exception {
        List<String> events = new ArrayList<>();
        WebBridge bridge = new WebBridge(activity, new WebBridge.WebCallback() {
            private void add(String event) {
                // Tags each event with the thread it ran on, so the assert can check that it ran
                // on the main one.
                events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }

            @Override
            public void onRealNameResult(int code, String msg) {
                add("realName:" + code);
            }

            @Override
            public void onRealNameClosed(int code, String msg) {
                add("realNameClosed:" + code);
            }

            @Override
            public void onLoginResult(String json, int code, String msg) {
                add("login:" + json + code);
            }

            @Override
            public void onLoginClosed() {
                add("loginClose");
            }
        });
        bridge.onJumpToDownloadApp();
        // The download jump opens a market link; the web jump passes its url through unchanged.
        assertEquals("market://details?id=com.xmcy.hykb", shadowOf(activity).getNextStartedActivity().getDataString());
        bridge.onJumpToWeb("http://localhost/help");
        assertEquals("http://localhost/help", shadowOf(activity).getNextStartedActivity().getDataString());
        // Calls the bridge from a thread other than the main one.
        Thread js = new Thread(() -> {
            bridge.onLoginCallback("{}", 100, "ok");
            bridge.onLoginClose();
            bridge.onRealNameCallback(1, "ok");
            bridge.onRealNameClose(2, "closed");
        });
        js.start();
        js.join();
        // The events reach the callback only once the main looper is idled here; join first makes
        // sure all four calls were made.
        shadowOf(Looper.getMainLooper()).idle();
        // All four arrive in call order, and on the main thread.
        assertEquals("[login:{}100@main, loginClose@main, realName:1@main, realNameClosed:2@main]", events.toString());
    }

    @Test
    public void loginPresenterChecksStoredAccount() throws Exception {
        init();
        boolean[] closed = {false};
        LoginResultCallback view = new LoginResultCallback() {
            @Override
            public boolean isClosed() {
                return closed[0];
            }

            @Override
            public void onRefresh(AccountInfo info) {
                heard.add("onRefresh:" + info.getUserId());
            }

            @Override
            public void onError(int code, String msg) {
                heard.add("onError:" + code);
            }

            @Override
            public void onSuccess(AccountInfo info) {
                heard.add("onSuccess:" + info.getUserId() + "," + info.getNickname());
            }
        };
        // Three stored accounts: a valid token, a stale token and an unknown user, each round
        // adding one callback.
        String[][] stored = {{"20001", "tk-20001"}, {"20001", "stale"}, {"99999", "tk"}};
        for (int i = 0; i < stored.length; i++) {
            store(stored[i][0], stored[i][1]);
            new LoginPresenter(view).requestLogin();
            awaitHeard(i + 1);
            // Only the valid login fills SdkCore's user id, nick and loggedIn.
            if (i == 0)
                assertEquals("20001,小明,true", SdkCore.getInstance().userId + "," + SdkCore.getInstance().nickname + "," + SdkCore.getInstance().loggedIn);
        }
        // A stale token gives onRefresh and an unknown user gives onError 1101, which also leaves
        // loggedIn false.
        assertEquals("[onSuccess:20001,小明, onRefresh:20001, onError:1101]", heard.toString());
        assertFalse(SdkCore.getInstance().loggedIn);

        closed[0] = true;
        store("20001", "tk-20001");
        LoginPresenter presenter = new LoginPresenter(view);
        presenter.requestLogin();
        // isReady is true while the request is running.
        assertTrue(presenter.isReady());
        await(() -> !presenter.isReady());
        // With the view closed no callback is added, so heard still holds three.
        assertEquals(3, heard.size());
    }
}
