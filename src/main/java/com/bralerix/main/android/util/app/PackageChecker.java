/*
 * Tells whether an app with a given package name is installed by asking the PackageManager for its
 * package info. Three constants hold package names for callers to pass in.
 */
package com.bralerix.main.android.util.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageChecker {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pinfo != null;
    }

}
