/*
 * Static helpers that ask the device about apps and act on them. They open a view intent for a url
 * or AUTH_PACKAGE's store page, finish the game or kill its process, and hash the game's signing
 * certificate. They also check whether AUTH_PACKAGE is installed and whether the host and cloud
 * content providers exist. A failed activity start or package lookup is logged, or becomes false
 * or an empty string, rather than thrown.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Process;

import com.m3839.sdk.common.Crypto;

/**
 * What the SDK asks of the device: pages, other apps and their providers, and the game's own package.
 */
public final class AppUtils {
    public static final String AUTH_PACKAGE = "com.xmcy.hykb";
    public static final String HOST_AUTHORITY = "hostgame.example";
    public static final String CLOUD_AUTHORITY = "cloudgame.example";

    public static void jumpToWeb(Context context, String url) {
        startView(context, Uri.parse(url));
    }

    /**
     * Opens the authorizing app's store page.
     */
    public static void jumpToDownloadApp(Context context) {
        startView(context, Uri.parse("market://details?id=" + AUTH_PACKAGE));
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context start the activity, which would otherwise throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app to open the uri, the failure is only logged, and the caller gets no sign
            // that nothing opened.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("AppUtils", "no app opens " + uri);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    public static void exitGame(Activity activity) {
        finishActivity(activity);
        // Kills the game's own process right after finish, so the activity's later lifecycle
        // callbacks are not guaranteed to run.
        Process.killProcess(Process.myPid());
    }

    /**
     * The hash of the game's signing certificate, or "" when it has none.
     */
    public static String getSignature(Context context) {
        try {
            // Only the first certificate is hashed, its char string going through Crypto.sign into
            // a 32-character lower-case MD5 hex.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0)
                return Crypto.sign(info.signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppUtils", "getSignature " + e.getMessage());
        }
        return "";
    }

    /**
     * True when some activity can handle the intent, looked up with flags 0.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Login through the authorizing app's fragment needs that app on the device.
     */
    public static boolean isFragmentLoginSupported(Context context) {
        try {
            // A missing package throws NameNotFoundException, which is the false case below.
            context.getPackageManager().getPackageInfo(AUTH_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isHostGameAvailable(Context context) {
        // A non-null provider means some installed app declares this authority;
        // isCloudGameAvailable checks CLOUD_AUTHORITY the same way.
        return context.getPackageManager().resolveContentProvider(HOST_AUTHORITY, 0) != null;
    }

    public static boolean isCloudGameAvailable(Context context) {
        return context.getPackageManager().resolveContentProvider(CLOUD_AUTHORITY, 0) != null;
    }

    /**
     * The game runs in the quick-play host when the app that owns the host's provider installed it.
     */
    public static boolean isRunInHost(Context context) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo host = pm.resolveContentProvider(HOST_AUTHORITY, 0);
        // getInstallerPackageName may return null, and equals(null) is false; the game counts as
        // in the host only when its installer is the package that declares HOST_AUTHORITY.
        return host != null && host.packageName.equals(pm.getInstallerPackageName(context.getPackageName()));
    }
}
