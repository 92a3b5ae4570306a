package com.bralerix.main.android.util.intent;

import android.content.Context;
import android.content.Intent;

import com.bralerix.main.android.util.IntentUtils;

/**
 * Whether some installed app can take an intent, e.g. a non-web link from a page.
 */
public class IntentUtil {

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return IntentUtils.Resolver.canHandle(context, intent);
    }
}
