/*
 * Keeps a count in AppPrefs. isUnderLimit is true while it is below 3, and resetLimit stores 3,
 * after which isUnderLimit returns false.
 */
package com.bralerix.main.android.login;

import com.bralerix.main.android.util.cache.AppPrefs;

public class DailyLimit {
    public static boolean isUnderLimit() {
        return AppPrefs.getCharOpenTime() < 3;
    }

    public static void incrementLimit() {
        AppPrefs.setCharOpenTime(AppPrefs.getCharOpenTime() + 1);
    }

    public static void resetLimit() {
        AppPrefs.setCharOpenTime(3);
    }
}
