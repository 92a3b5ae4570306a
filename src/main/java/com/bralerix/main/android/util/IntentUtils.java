/*
 * Checks whether an intent can be started, so a caller can avoid the exception thrown when no
 * activity matches it.
 */
package com.bralerix.main.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Intent checks.
 */
public class IntentUtils {

    public static class Resolver {

        /**
         * Whether some installed app can take the intent.
         */
        public static boolean canHandle(Context context, Intent intent) {
            // A null context or intent gives false. MATCH_DEFAULT_ONLY limits the check to
            // activities that accept the default category, as startActivity does.
            return context != null && intent != null
                    && !context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        }
    }
}
