/*
 * Writes error, info, warning and debug messages through android.util.Log only while debugEnabled
 * is true; by default every call does nothing.
 */
package com.bralerix.main.android.util;

import android.util.Log;

public class AppConfig {

    /**
     * Only this field gates logging; the aliases below copy its value once at class load and do
     * not follow later changes.
     */
    public static boolean debugEnabled = false;

    /** The same flag under the names the callers read. */
    public static boolean DEBUG = debugEnabled, debug = debugEnabled, isDebug = debugEnabled;

    public static void logError(String tagName, String logContent) {
        if (debugEnabled)
            Log.e(tagName, logContent);
    }

    public static void logInfo(String tagName, String logContent) {
        if (debugEnabled)
            Log.i(tagName, logContent);
    }

    public static void logWarn(String tagName, String logContent) {
        if (debugEnabled)
            Log.w(tagName, logContent);
    }

    public static void logDebug(String tagName, String logContent) {
        if (debugEnabled)
            Log.d(tagName, logContent);
    }

}
