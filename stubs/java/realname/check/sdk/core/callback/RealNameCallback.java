// Stand-in for the real-name check SDK's callback (an outside library that is not available here).
package realname.check.sdk.core.callback;

public interface RealNameCallback {
    void onLogout();

    void onExit();
}
