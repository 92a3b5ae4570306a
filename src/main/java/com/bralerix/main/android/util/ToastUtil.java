/*
 * Shows short system toasts and one shared ToastDialog for loading, success and network-failure
 * messages over the current front Activity. Every dialog method first calls hideToast, so at most
 * one dialog, held in sToastDialog, is open at a time; hideLoading is that same call.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.ToastDialog;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.ActivityManager;

public class ToastUtil {

    /**
     * The dialog currently shown, or null; replaced by each show method and cleared by hideToast.
     */
    public static ToastDialog sToastDialog;
    public static View sView;

    public static void showToast(String content) {
        Toast.makeText(PiaoApplication.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /** showToast, under the name some callers use. */
    public static void show(String content) {
        showToast(content);
    }

    public static void showNetDefeat(int stringResID) {
        hideToast();
        // If no Activity is in front, nothing is shown and sToastDialog stays null from hideToast.
        Activity activity = ActivityManager.getInstance().getCurrentFrontActivity();
        if (activity != null) {
            sToastDialog = new ToastDialog(activity, R.drawable.send_defeat, stringResID,false);
            sToastDialog.show();
        }
    }

    public static void hideToast() {
        LogUtils.e("hideToast", "hideToast");
        if (sToastDialog != null && sToastDialog.isShowing()) {
            // Failures while dismissing are swallowed so the reference is still cleared.
            try {
                sToastDialog.dismiss();
            } catch (Throwable throwable) {
            }
            sToastDialog = null;
        } else {
            sToastDialog = null;
        }

    }

    public static void showOK(int resid) {
        hideToast();
        Activity activity = ActivityManager.getInstance().getCurrentFrontActivity();
        if (activity != null) {
            sToastDialog = new ToastDialog(activity, R.drawable.choose_circle, resid,false);
            sToastDialog.show();
        }
    }

    public static void showLoading(final int resId) {
        hideToast();
        Activity activity = ActivityManager.getInstance().getCurrentFrontActivity();
        if (activity != null) {
            LogUtils.e("Activity","Current:"+activity.getClass().getCanonicalName());
            sToastDialog = new ToastDialog(activity, R.drawable.toast_loading, resId,true);
            sToastDialog.show();
        }
    }

    /**
     * Uses the given Activity instead of looking up the front one, and passes needBackClose to the
     * dialog through setIsNeedFinish.
     */
    public static void showLoading(Activity activity, int resid, boolean needBackClose) {
        hideToast();
        sToastDialog = new ToastDialog(activity, R.drawable.toast_loading, resid,true);
        sToastDialog.setIsNeedFinish(needBackClose);
        sToastDialog.show();
    }

    public static void hideLoading() {
        hideToast();
    }


}
