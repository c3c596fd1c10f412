// Stand-in for the real-name check SDK (an outside library that is not available here): a dialog
// whose two buttons call onLogout and onExit.
package realname.check.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import realname.check.sdk.core.callback.RealNameCallback;

public class RealNameManager {
    private static final RealNameManager INSTANCE = new RealNameManager();

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity, final RealNameCallback callback) {
        new AlertDialog.Builder(activity).setTitle("实名认证")
                .setMessage("请完成实名认证后继续游戏")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onExit();
                    }
                })
                .setNegativeButton("注销账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onLogout();
                    }
                })
                .show();
    }
}
