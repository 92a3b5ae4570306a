package com.bralerix.main.android.util;

import android.content.Context;

import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.PrefsStore;

/**
 * The string cache handed to the first-generation models.
 */
public class CacheUtil {

    public static ICache get(Context context) {
        return PrefsStore.get(context);
    }
}
