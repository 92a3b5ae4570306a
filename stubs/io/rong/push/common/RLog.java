// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: its logger.
package io.rong.push.common;

import android.util.Log;

public final class RLog {
    private RLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
