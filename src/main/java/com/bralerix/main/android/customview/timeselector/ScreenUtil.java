/*
 * Holds one shared instance built from the application context, so the caller's context is not
 * kept, and reads the width in pixels from the current display metrics on each call.
 */
package com.bralerix.main.android.customview.timeselector;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the device, for sizing the picker dialogs.
 */
public class ScreenUtil {

    private static ScreenUtil sInstance;

    private final Context mContext;

    private ScreenUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Later calls ignore the context passed in.
     */
    public static synchronized ScreenUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenUtil(context);
        }
        return sInstance;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
