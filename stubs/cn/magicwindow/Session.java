// Stand-in for the MagicWindow deep-link SDK (cn.magicwindow), which no registry serves. Its session
// tracking reports to the vendor's servers; here there is none, so these calls do nothing.
package cn.magicwindow;

import android.app.Activity;

public final class Session {
    private Session() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
