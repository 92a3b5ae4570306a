package com.bralerix.main.android.util.prefs;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.Prefs;

/**
 * Per-device flags of the user's pages.
 */
public class UserPrefs {

    private static final String KEY_ARCHIVE_NEW_ICON = "SHOW_ARCHIVE_NEW_ICON";

    /**
     * The archive's "new" mark shows until the user has opened it.
     */
    public static boolean isShowArchiveNewIcon() {
        return Prefs.getBoolean2(KEY_ARCHIVE_NEW_ICON, true, PiaoApplication.getContext());
    }

    public static void setShowArchiveNewIcon(boolean show) {
        Prefs.putBoolean2(KEY_ARCHIVE_NEW_ICON, show, PiaoApplication.getContext());
    }
}
