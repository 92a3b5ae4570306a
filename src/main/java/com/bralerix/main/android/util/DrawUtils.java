package com.bralerix.main.android.util;

import android.util.DisplayMetrics;

import com.bralerix.main.android.main.PiaoApplication;

/**
 * Screen size in pixels, read once when the class loads, so PiaoApplication.getContext() must
 * already return a context then.
 */
public class DrawUtils {

    public static int sWidthPixels;
    public static int sHeightPixels;

    static {
        DisplayMetrics metrics = PiaoApplication.getContext().getResources().getDisplayMetrics();
        sWidthPixels = metrics.widthPixels;
        sHeightPixels = metrics.heightPixels;
    }

    /**
     * Height of a full-width crop with the given height/width ratio.
     */
    public static int getCutHeight(float ratio) {
        return (int) (sWidthPixels * ratio);
    }
}
