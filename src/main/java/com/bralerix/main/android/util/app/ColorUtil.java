/*
 * Static wrappers that keep no state: colours, dp and screen sizes go to ContextCompat,
 * DisplayUtils and ScreenUtils, while version, device and intent answers come from the platform.
 * Several methods are plain aliases of another, such as dp2px, dip2px, getWidth, getAppVersion and
 * three intent checks, so a change to the main method reaches them all. The version readers share
 * getPackageInfo and turn its null into "" or 0.
 */
package com.bralerix.main.android.util.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.view.DisplayUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * App and device helpers: colours, dp sizes, screen size, app version, device identity and intent
 * checks. The overloads without a Context use the application context.
 */
public class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Mixes two colours channel by channel; fraction 0 gives start, 1 gives end.
     */
    public static int evaluateColor(float fraction, int startColor, int endColor) {
        return DisplayUtils.blendColor(fraction, startColor, endColor);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Looks up this app's own package with no extra flags; the result is null only when the
     * package manager cannot find it.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The versionName, e.g. "1.1"; "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package and a missing versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName() {
        return getVersionName(PiaoApplication.getContext());
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion() {
        return getVersionName(PiaoApplication.getContext());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a version code that could not be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The ANDROID_ID, which needs no permission.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so the result is never null.
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The hardware address of wlan0 as "aa:bb:..."; "" when there is none.
     */
    public static String getMacAddress() {
        try {
            // Any exception while listing interfaces or reading addresses is caught below and
            // yields "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Only the interface named wlan0 counts, and only when it reports a hardware
                // address.
                if ("wlan0".equals(networkInterface.getName()) && address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // A colon goes before every byte but the first.
                        if (mac.length() > 0) {
                            mac.append(':');
                        }
                        // Each byte becomes two lowercase hex digits, with negative bytes read as
                        // unsigned: bytes 0x0A and 0xAA give "0a:aa".
                        mac.append(String.format("%02x", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            // No interfaces readable: no address.
        }
        // Reached when no wlan0 with an address was found or listing failed.
        return "";
    }

    /**
     * True when some installed activity handles the intent, so starting it will not throw.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // resolveActivity gives null when no activity matches the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // The same check under another name, like the two below.
        return isIntentAvailable(context, intent);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }
}
