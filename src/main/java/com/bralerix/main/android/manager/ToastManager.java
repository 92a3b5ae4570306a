package com.bralerix.main.android.manager;

import android.app.Activity;

import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.util.ToastUtils;

/**
 * Toast calls of the first-generation screens, served by ToastHelper and ToastUtils.
 */
public class ToastManager {

    public static void showNetError() {
        ToastHelper.showNetError();
    }

    public static void showServerError() {
        ToastHelper.showServerError();
    }

    /**
     * Error toast that hides itself after a second.
     */
    public static void showError(int resId) {
        ToastHelper.showToast(resId);
    }

    /**
     * Success toast; with finish true the current page closes when it hides.
     */
    public static void showOK(int resId, boolean finish) {
        ToastHelper.showMessage(resId, finish);
    }

    /**
     * Loading toast on the current activity, until hideLoading.
     */
    public static void showLoading(int resId) {
        ToastHelper.cancelTimer();
        ToastUtils.showLoadingToast(resId);
    }

    /**
     * Loading toast on the given activity; needBackClose lets back close the page.
     */
    public static void showLoading(Activity activity, int resId, boolean needBackClose) {
        ToastHelper.showDialog(activity, resId, needBackClose);
    }

    public static void hideLoading() {
        ToastHelper.dismiss();
    }
}
