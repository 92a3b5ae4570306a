package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.ToastHelper;

/**
 * Toasts that may lead to another page afterwards.
 */
public class ToastNavigator {

    /**
     * Error toast that hides itself after a second.
     */
    public static void show(int resId) {
        ToastHelper.showToast(resId);
    }

    public static void showNetworkError() {
        ToastHelper.showNetError();
    }

    /**
     * Success toast; with finish true the current page closes when it hides.
     */
    public static void showResult(int resId, boolean finish) {
        ToastHelper.showMessage(resId, finish);
    }

    /**
     * Success toast; when clearAll is true all pages close after it and cls opens in a new task.
     */
    public static void showAndStart(int resId, int uid, boolean clearAll, Class<?> cls) {
        ToastHelper.showMessageAndOpen(resId, uid, clearAll, cls);
    }
}
