/*
 * Keeps display values in static fields that initDisplay fills from a Context. dpToPx, pxToDp and
 * percentOfWidth give their intended results only after initDisplay has run; before that, density
 * is 1.0 and screenWidth is -1. getScreenWidth, getScreenHeight, getDensityDpi and isLandscape
 * instead read the passed Context's metrics directly. getStatusBarHeight reads a platform-internal
 * dimension by reflection.
 */
package com.bralerix.main.android.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class ScreenUtils
{

    /**
     * Defaults to 1.0, so conversions made before initDisplay treat dp and px as equal.
     */
    public static float density = 1.0f;
    public static float scaledDensity;
    public static int densityDpi;
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static int realWidth = -1;
    public static int realHeight = -1;
    public static int touchSlop;

    private static Class<?> displayClass = null;
    private static Method getRealSizeMethod = null;
    private static Method getDisplaySizeMethod = null;
    public static float dpWidth = -1;
    public static float dpHeight = -1;

    public static int dpToPx(final float dp)
    {
        return (int)(density * dp + 0.5f);
    }

    public static int pxToDp(final float px)
    {
        return (int)(px / density + 0.5f);
    }

    /**
     * Truncates instead of rounding: at density 1.5, 3 dp gives 4 here but 5 from dpToPx.
     */
    public static int dpToPxTruncated(final float dp)
    {
        return (int)(density * dp);
    }

    public static int pxToDpTruncated(final float px)
    {
        return (int)(px / density);
    }

    @SuppressLint("NewApi")
    public static synchronized void initDisplay(final Context context)
    {
        if (context != null && context.getResources() != null)
        {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
            densityDpi = displayMetrics.densityDpi;
            final WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            final android.view.Display windowDisplay = windowManager.getDefaultDisplay();
            // getWidth and getHeight give the area available to the app, while getRealSize below
            // gives the full display size.
            screenWidth = windowDisplay.getWidth();
            screenHeight = windowDisplay.getHeight();
            try
            {
                final Class<?> displayClass = Class.forName("android.view.Display");
                final Method getRealSize = displayClass.getMethod("getRealSize", Point.class);
                final Point realSize = new Point();
                getRealSize.invoke(windowDisplay, realSize);
                realWidth = realSize.x;
                realHeight = realSize.y;
            }
            catch (final Throwable e)
            {
                // If getRealSize cannot be called, the real size falls back to the app-area size
                // just read.
                ThrowableExtension.printStackTrace(e);
                realWidth = screenWidth;
                realHeight = screenHeight;
            }
            try
            {
                final ViewConfiguration configuration = ViewConfiguration.get(context);
                if (configuration != null)
                {
                    // touchSlop keeps its previous value, 0 at first, if the configuration is
                    // missing or the call throws.
                    touchSlop = configuration.getScaledTouchSlop();
                }
            }
            catch (final Throwable e)
            {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    public static void setDpWidth(float dpWidth) {
        ScreenUtils.dpWidth = dpWidth;
    }

    public static void setDpHeight(float dpHeight) {
        ScreenUtils.dpHeight = dpHeight;
    }

    public static double getTextLineHeight(float textSize){
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // The line height is the span from the font's top to its descent, rounded up, plus 1 dp of
        // spacing: 15.2 px at density 2 gives 16 + 2 = 18.
        double textLineHeight = Math.ceil(fontMetrics.descent - fontMetrics.top);
        double lineSpace = ScreenUtils.dpToPx(1);

        return (int) textLineHeight + lineSpace;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static boolean isLandscape(Context context) {
        return getScreenWidth(context) > getScreenHeight(context);
    }

    /**
     * 取屏幕宽度的某一比例，向下取整
     *
     * @param percent 比例
     * @return 屏幕宽度乘以该比例
     */
    public static int percentOfWidth(float percent) {
        // Truncates toward zero: a width of 1080 at 0.33 gives 356. Before initDisplay,
        // screenWidth is -1, so any percent below 1 yields 0.
        return (int) (screenWidth * percent);
    }

    /**
     * Looks up the internal status_bar_height resource id by reflection and converts it to pixels.
     * Any failure is printed and -1 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return statusBarHeight;
    }
}
