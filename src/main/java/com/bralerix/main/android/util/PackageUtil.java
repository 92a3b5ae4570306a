package com.bralerix.main.android.util;

import android.content.Context;

import com.bralerix.main.android.util.app.PackageChecker;

/**
 * Whether an app (e.g. WeChat, QQ, Weibo for sharing) is installed.
 */
public class PackageUtil {

    public static boolean checkApkExist(Context context, String packageName) {
        return PackageChecker.isPackageInstalled(context, packageName);
    }
}
