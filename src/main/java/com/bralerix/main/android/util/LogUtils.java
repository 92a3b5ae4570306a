package com.bralerix.main.android.util;

/**
 * Short names for AppConfig's logging: nothing is written unless AppConfig.debugEnabled is set.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        AppConfig.logError(tag, msg);
    }

    public static void d(String tag, String msg) {
        AppConfig.logDebug(tag, msg);
    }
}
