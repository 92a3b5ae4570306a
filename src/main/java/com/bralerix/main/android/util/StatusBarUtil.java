/*
 * Window helpers that turn on translucent status and navigation bars on KitKat and later, plus a
 * cached lookup of the status bar height in pixels.
 */
package com.bralerix.main.android.util;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralerix.main.android.util.view.DisplayUtils;

public class StatusBarUtil {

    private static final boolean ENABLED = true;


    /**
     * The OR keeps the window's other flags; before KitKat the call does nothing.
     */
    public static void setTranslucentStatus(Window window){
        if (ENABLED && isKitKat()){
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    public static void setTranslucentNavigation(Window window){
        if (ENABLED && isKitKat()){
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setAttributes(attributes);
        }
    }

    public static void show(View decorView){
        if (decorView != null) decorView.setVisibility(View.VISIBLE);
    }

    /**
     * -1 means not yet computed; once a height is found, it is kept for the life of the process.
     */
    private static int statusBarHeight = -1;
    public static int getStatusBarHeight() {
        // Returns 0 before KitKat without caching, which matches the translucent helpers doing
        // nothing there.
        if (!isKitKat()) return 0;
        if (statusBarHeight != -1) return statusBarHeight;
        try {
            Resources resources = Resources.getSystem();
            // Reads the framework's status_bar_height dimen. A missing id makes
            // getDimensionPixelSize throw, and either that or a non-positive result falls back to
            // 25 dp converted by DisplayUtils.dpToPx.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Throwable t) {
            statusBarHeight = DisplayUtils.dpToPx(25.0F);
        }
        if (statusBarHeight <= 0) statusBarHeight = DisplayUtils.dpToPx(25.0F);
        return statusBarHeight;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
