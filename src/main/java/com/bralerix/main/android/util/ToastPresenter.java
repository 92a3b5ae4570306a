/*
 * Shows messages for one Activity through two dialogs that are created lazily and then reused: a
 * simple text toast, and an icon toast for warnings, errors and loading. Plain messages, warnings
 * and errors schedule their own dismissal with an RxUtil timer whose subscription is added to the
 * RxEventManager. The loading variants stay up until hideMessage schedules a dismissal.
 * iconShowCount works as a generation counter, so an older timer cannot close an icon toast shown
 * after it.
 */
package com.bralerix.main.android.util;

import android.app.Activity;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.MessageDisplay;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.customview.SimpleToastDialog;

import rx.Subscriber;

public class ToastPresenter implements MessageDisplay {
    /**
     * 依赖的Activity
     */
    private Activity activity;

    /**
     * Rxjava任务host,用于任务延时执行
     */
    private RxEventManager dialogHost;

    public ToastPresenter(Activity activity, RxEventManager dialogHost) {
        this.activity = activity;
        this.dialogHost = dialogHost;
    }

    private SimpleToastDialog simpleToast;
    private IconToastDialog iconToast;
    private int iconShowCount;

    private void initSimpleToast() {
        if (simpleToast == null) {
            simpleToast = new SimpleToastDialog(activity);
        }
    }

    private void initIconToast() {
        if (iconToast == null) {
            iconToast = new IconToastDialog(activity);
        }
        // Every icon show increments the counter and turns loading off. The loading paths turn it
        // back on after this call.
        iconShowCount++;
        iconToast.setLoading(false);
    }

    private void scheduleSimpleDismiss() {
        // There is no token here, so each pending timer dismisses whatever the simple toast shows
        // when it fires, even a message shown after the timer was scheduled.
        dialogHost.addSubscription(RxUtil.timer(1000).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (simpleToast != null) {
                    simpleToast.dismiss();
                }
            }

            @Override
            public void onNext(Object o) {
                dismiss((Long) o);
            }

            public void dismiss(Long aLong) {
                if (simpleToast != null) {
                    simpleToast.dismiss();
                }
            }
        }));
    }

    private void scheduleIconDismiss() {
        // Captures the show count at scheduling time. After showError (count 1) and then showInfo
        // (count 2), the error's timer sees 1 ≠ 2 and leaves the loading toast up.
        final int token = iconShowCount;
        dialogHost.addSubscription(RxUtil.timer(1000).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error from the timer also dismisses, under the same token check.
                if (iconToast != null && token == iconShowCount) {
                    iconToast.dismiss();
                }
            }

            @Override
            public void onNext(Object o) {
                dismiss((Long) o);
            }

            public void dismiss(Long aLong) {
                if (iconToast != null && token == iconShowCount) {
                    iconToast.dismiss();
                }
            }
        }));
    }

    @Override
    public void showMessageRes(int resId) {
        initSimpleToast();
        simpleToast.show(resId);
        scheduleSimpleDismiss();
    }

    @Override
    public void showMessage(String message) {
        initSimpleToast();
        simpleToast.show(message);
        scheduleSimpleDismiss();
    }

    @Override
    public void showWarningRes(int resId) {
        initIconToast();
        iconToast.setIcon(R.drawable.choose_circle);
        iconToast.show(resId);
        scheduleIconDismiss();
    }

    @Override
    public void showWarning(String message) {
        initIconToast();
        iconToast.setIcon(R.drawable.choose_circle);
        iconToast.show(message);
        scheduleIconDismiss();
    }

    @Override
    public void showErrorRes(int resId) {
        initIconToast();
        iconToast.setIcon(R.drawable.send_defeat);
        iconToast.show(resId);
        scheduleIconDismiss();
    }

    @Override
    public void showError(String message) {
        initIconToast();
        iconToast.setIcon(R.drawable.send_defeat);
        iconToast.show(message);
        scheduleIconDismiss();
    }

    /**
     * 这里显示加载状态
     */
    @Override
    public void clearMessage() {
        // Shows the loading icon with empty text and schedules no dismissal, so it stays up until
        // hideMessage.
        initIconToast();
        iconToast.setLoading(true);
        iconToast.setIcon(R.drawable.toast_loading);
        iconToast.show("");
    }

    @Override
    public void showInfoRes(int resId) {
        initIconToast();
        iconToast.setLoading(true);
        iconToast.setIcon(R.drawable.toast_loading);
        iconToast.show(resId);
    }

    @Override
    public void showInfo(String message) {
        initIconToast();
        iconToast.setLoading(true);
        iconToast.setIcon(R.drawable.toast_loading);
        iconToast.show(message);
    }

    @Override
    public void hideMessage() {
        // Uses the current count, so the icon toast closes unless another icon show comes before
        // the timer fires.
        scheduleIconDismiss();
    }
}
