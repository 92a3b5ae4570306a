/*
 * Static toast helpers. Plain system Toasts go through the application context, and error, success
 * and loading icon dialogs open on the Activity that ActivityStack reports as current. At most one
 * icon dialog is tracked, in a static field. Every icon show first calls dismissIconToast, so a
 * new dialog replaces the previous one, and dismissToast closes the current one.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.widget.Toast;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.customview.SimpleToastDialog;
import com.bralerix.main.android.main.PiaoApplication;

public class ToastUtils {

    private static IconToastDialog iconToastDialog;
    private static SimpleToastDialog simpleToastDialog;


    /**
     * 显示普通Toast
     * @param toast
     */
    public static void showToast(String toast) {
        // Uses the application context, so it needs no Activity and is neither tracked nor
        // dismissed by this class.
        Toast.makeText(PiaoApplication.getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(PiaoApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示错误Toast
     * @param resId
     */
    public static void showErrorToast(int resId) {
        dismissIconToast();
        // With no current Activity nothing is shown, and the field stays null because
        // dismissIconToast has already cleared it.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            iconToastDialog = new IconToastDialog(activity, R.drawable.send_defeat, resId, false);
            iconToastDialog.show();
        }
    }

    /**
     * 显示错误Toast
     * @param errorMsg
     */
    public static void showErrorToast(String errorMsg) {
        dismissIconToast();
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            iconToastDialog = new IconToastDialog(activity, R.drawable.send_defeat, errorMsg, false);
            iconToastDialog.show();
        }
    }

    /**
     * 关闭IconToast
     */
    public static void dismissIconToast() {
        // Any exception from dismiss is swallowed. The field is cleared in both branches, so after
        // this call no dialog is tracked, whether or not one was showing.
        if (iconToastDialog != null && iconToastDialog.isShowing()) {
            try {
                iconToastDialog.dismiss();
            } catch (Throwable e) {
            }
            iconToastDialog = null;
        } else {
            iconToastDialog = null;
        }
    }

    /**
     * 显示成功Toast
     * @param resId
     */
    public static void showSuccessToast(int resId) {
        dismissIconToast();
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            iconToastDialog = null;
            iconToastDialog = new IconToastDialog(activity, R.drawable.choose_circle, resId, false);
            iconToastDialog.show();
        }
    }

    /**
     * 显示成功Toast
     * @param errorMsg
     */
    public static void showSuccessToast(String errorMsg) {
        dismissIconToast();
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            iconToastDialog = null;
            iconToastDialog = new IconToastDialog(activity, R.drawable.choose_circle, errorMsg, false);
            iconToastDialog.show();
        }
    }

    public static void showLoadingToast(int resId) {
        dismissIconToast();
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity != null) {
            // The last constructor argument is true only in the loading variants.
            iconToastDialog = new IconToastDialog(activity, R.drawable.toast_loading, resId, true);
            iconToastDialog.show();
        }
    }

    public static void showLoadingToastOn(Activity context, int resId, boolean needFinish) {
        // Uses the given Activity instead of asking ActivityStack, and passes needFinish to the
        // dialog before it is shown.
        dismissIconToast();
        iconToastDialog = new IconToastDialog(context, R.drawable.toast_loading, resId, true);
        iconToastDialog.setIsNeedFinish(needFinish);
        iconToastDialog.show();
    }

    public static void dismissToast() {
        dismissIconToast();
    }
}
