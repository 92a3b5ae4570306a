/*
 * Static helpers that convert dp and sp to pixels and back, read screen and navigation-bar sizes,
 * find where a view is visible inside its parent, vibrate the device and blend two ARGB colors.
 * The overloads without a Context read resources through PiaoApplication.getContext, so that
 * application context must be available when they run. getVisibleTop and getVisibleLeft build on
 * getVisibleRect and fall back to the view's own layout position.
 */
package com.bralerix.main.android.util.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.main.PiaoApplication;

import java.lang.reflect.Method;

public class DisplayUtils {

    private static final boolean DEBUG = false;

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: density 2.75 and 10 dp give
     * 27.5 + 0.5, which becomes 28.
     */
    public static final int dpToPx(final Context context, final float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int)(density * dp + 0.5f);
    }
    public static final int dpToPx(final float dp) {
        final float density = PiaoApplication.getContext().getResources().getDisplayMetrics().density;
        return (int)(density * dp + 0.5f);
    }
    /**
     * Uses scaledDensity, which includes the user's font-size setting, so the result follows that
     * setting as well as screen density.
     */
    public static int spToPx(float sp) {
        Context context = PiaoApplication.getContext();
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * Rounds the same way as dpToPx: 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
     */
    public static final int pxToDp(final Context context, final float px) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static final int getScreenMinSide(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The offset is taken off the height only, before the comparison: 1080 by 1920 with offset 200
     * gives min(1080, 1720) = 1080.
     */
    public static final int getScreenMinSideWithOffset(final Context context, int offset) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels - offset);
    }

    public static final int getScreenWidth(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static final int getScreenHeight(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Vibrates for 300 ms. Any exception from fetching or using the vibrator service is printed
     * and swallowed.
     */
    public static final void vibrate2(final Context context) {
        try {
            final Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300L);
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static final int getNavigationBarHeight(final Context context) {
        // Below KitKat, or with a null context, the result is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
            int navigationBarHeight = 0;
            try {
                final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                final Display display = windowManager.getDefaultDisplay();
                final DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                // getRealSize is looked up by reflection. If it or any step before it throws, the
                // stack trace is printed and 0 is returned.
                final Class<?> displayClass = Class.forName("android.view.Display");
                final Method getRealSize = displayClass.getMethod("getRealSize", Point.class);
                final Point realSize = new Point();
                getRealSize.invoke(display, realSize);
                int realHeight = realSize.y;
                // This is the full physical height minus the height the app may use: a real height
                // of 2340 and a usable height of 2208 give 132.
                navigationBarHeight = realHeight - dm.heightPixels;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return 0;
            }
            return navigationBarHeight;
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null view or a view without a parent. Otherwise it returns the part of
     * the view visible in its parent, as getChildVisibleRect reports it.
     */
    public static final Rect getVisibleRect(final View targetView){
        if(targetView != null){
            final ViewParent parent = targetView.getParent();
            if (parent != null) {
                final Rect visibleRect;
                visibleRect = new Rect();
                parent.getChildVisibleRect(targetView, visibleRect, new Point());
                return visibleRect;
            }
        }
        return null;
    }

    /**
     * A null view gives 0. A view without a parent falls back to its layout top.
     */
    public static final int getVisibleTop(final View targetView){
        if(targetView == null){
            return 0;
        }
        final Rect rect = getVisibleRect(targetView);
        if(rect != null){
            return rect.top;
        }else{
            return targetView.getTop();
        }
    }

    /**
     * Uses the same fallbacks as getVisibleTop, applied to the left edge.
     */
    public static final int getVisibleLeft(final View targetView){
        if(targetView == null){
            return 0;
        }
        final Rect rect = getVisibleRect(targetView);
        if(rect != null){
            return rect.left;
        }else{
            return targetView.getLeft();
        }
    }

    /** getDisplayMetrics2, under the name VotedButton calls. */
    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics2();
    }

    /**
     * Reads the default display's metrics through the application context on every call and
     * returns a new DisplayMetrics each time.
     */
    public static final DisplayMetrics getDisplayMetrics2(){
        Context context = PiaoApplication.getContext();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Interpolates each channel separately as start + (end - start) * ratio, rounded by adding 0.5
     * before truncation. Ratio 0 gives startColor and ratio 1 gives endColor; red going from 0 to
     * 255 at ratio 0.5 gives 128.
     */
    public static int blendColor(float ratio, int startColor, int endColor) {
        int startAlpha = Color.alpha(startColor);
        int startRed = Color.red(startColor);
        int startBlue = Color.blue(startColor);
        int startGreen = Color.green(startColor);

        int endAlpha = Color.alpha(endColor);
        int endRed = Color.red(endColor);
        int endBlue = Color.blue(endColor);
        int endGreen = Color.green(endColor);

        int currentAlpha = (int) (startAlpha + ((endAlpha - startAlpha) * ratio + 0.5));
        int currentRed = (int) ((endRed - startRed) * ratio + 0.5 + startRed);
        int currentBlue = (int) (startBlue + ((endBlue - startBlue) * ratio + 0.5));
        int currentGreen = (int) (startGreen + ((endGreen - startGreen) * ratio + 0.5));

        // Color.argb takes green before blue, so the arguments appear in a different order from
        // the local declarations.
        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
    }
}
