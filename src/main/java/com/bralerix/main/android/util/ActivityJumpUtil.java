package com.bralerix.main.android.util;

import android.app.Activity;

import com.bralerix.main.android.databean.OtherUserInfoBean;

/**
 * Opening another user's page from the web pages' bridges.
 */
public class ActivityJumpUtil {

    public static void toOtherUserDetail(Activity activity, String uid, OtherUserInfoBean info) {
        ActivityLauncher.openUserDetail(activity, uid, info);
    }
}
