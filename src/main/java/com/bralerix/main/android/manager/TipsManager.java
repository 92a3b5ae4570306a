package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.ToastHelper;

/**
 * Tips shown by the comment presenter, served by ToastHelper.
 */
public class TipsManager {

    /**
     * Loading toast, shown only if the work takes longer than half a second.
     */
    public static void showLoading(int resId) {
        ToastHelper.showDelayed(resId);
    }

    public static void dismissLoading() {
        ToastHelper.dismiss();
    }

    public static void showToast(int resId, boolean finish) {
        ToastHelper.showMessage(resId, finish);
    }

    public static void showNoNetworkToast() {
        ToastHelper.showNetError();
    }
}
