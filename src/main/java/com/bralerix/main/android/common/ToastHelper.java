/*
 * Shows error, success and loading toasts through ToastUtils and takes the timed ones down again.
 * Every entry point first calls cancelTimer, which bumps toastSerial and cancels the one stored
 * delayed-loading timer. Error and success toasts start a 1000 ms RxUtil timer that captures the
 * serial at start. When that timer completes or fails, dismissIconToast hides the icon toast only
 * if the serial still matches, so an older timer cannot hide a toast shown later. Success variants
 * can then also finish the current activity or restart the task.
 */
package com.bralerix.main.android.common;

import android.app.Activity;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ToastUtils;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscription;

/**
 * 帮助处理吐司的类
 */
public class ToastHelper {

    /**
     * Holds only the 500 ms timer from showDelayed; the 1000 ms timers are never stored or
     * cancelled, and the serial check turns their dismiss into a no-op instead.
     */
    private static Subscription timerSubscription;
    /** Bumped by cancelTimer, so a 1000 ms timer hides its toast only if nothing was shown since. */
    private static int toastSerial;

    public static void showNetError() {
        cancelTimer();
        showToast(R.string.net_error);
    }

    public static void showServerError() {
        cancelTimer();
        showToast(R.string.server_error);
    }

    /**
     * Example: showToast bumps the serial from 4 to 5 and captures 5, then showMessage bumps it to
     * 6 before the first timer ends. That first timer sees 5 != 6 and leaves the newer toast
     * alone, and the second timer hides it.
     */
    public static void showToast(int msgRes){
        cancelTimer();
        ToastUtils.showErrorToast(msgRes);

        final int serial = toastSerial;
        RxUtil.timer(1000).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            @Override
            public void onCompleted() {
                dismissIconToast(serial);
            }

            @Override
            public void onError(Throwable e) {
                dismissIconToast(serial);
            }

            public void onTick(Long value) {
            }
        });
    }

    public static void showToast(String toastMsg){
        cancelTimer();

        ToastUtils.showErrorToast(toastMsg);

        final int serial = toastSerial;
        RxUtil.timer(1000).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            @Override
            public void onCompleted() {
                dismissIconToast(serial);
            }

            @Override
            public void onError(Throwable e) {
                dismissIconToast(serial);
            }

            public void onTick(Long value) {
            }
        });
    }

    /**
     * The loading toast appears only if 500 ms pass with no other call to this helper, since each
     * of them runs cancelTimer and unsubscribes this timer first; a timer error shows nothing.
     */
    public static void showDelayed(final int resId) {
        cancelTimer();
        timerSubscription = RxUtil.timer(500).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            @Override
            public void onCompleted() {
                ToastUtils.showLoadingToast(resId);
            }

            @Override
            public void onError(Throwable e) {
            }

            public void onTick(Long value) {

            }
        });
    }

    /**
     * Shows the loading toast on the given activity at once, with no timer.
     */
    public static void showDialog(Activity activity, int resId, boolean isCancelable) {
        cancelTimer();
        ToastUtils.showLoadingToastOn(activity, resId, isCancelable);
    }

    /**
     * Cancels a pending delayed loading toast before it appears, then hides whatever ToastUtils is
     * showing.
     */
    public static void dismiss() {
        cancelTimer();

        ToastUtils.dismissToast();

    }

    public static void showMessage(final String tip, final boolean finish) {
        cancelTimer();
        ToastUtils.showSuccessToast(tip);

        final int serial = toastSerial;
        RxUtil.timer(1000).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            @Override
            public void onCompleted() {
                dismissIconToast(serial);
                // finish is acted on after the toast is hidden. The activity is taken from
                // ActivityStack at that moment, not when showMessage was called, and is skipped if
                // it is null or already finishing.
                if (finish) {
                    Activity current = ActivityStack.getInstance().getCurrentActivity();
                    if (current != null && !current.isFinishing()) {
                        current.finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissIconToast(serial);
            }

            public void onTick(Long value) {
            }
        });
    }

    public static void showMessage(int msgId, final boolean finish) {
        cancelTimer();
        ToastUtils.showSuccessToast(msgId);

        final int serial = toastSerial;
        RxUtil.timer(1000).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            @Override
            public void onCompleted() {
                dismissIconToast(serial);
                if (finish) {
                    Activity current = ActivityStack.getInstance().getCurrentActivity();
                    if (current != null && !current.isFinishing()) {
                        current.finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissIconToast(serial);
            }

            public void onTick(Long value) {
            }
        });
    }

    /**
     * 提示成功，结束后按需关闭所有页面并打开指定页面
     *
     * @param msgId
     * @param isLogin
     * @param cls
     */
    public static void showMessageAndOpen(int msgId, int uid, final boolean isLogin, final Class<?> cls) {
        cancelTimer();
        ToastUtils.showSuccessToast(msgId);

        final int serial = toastSerial;
        RxUtil.timer(1000).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                onTick((Long) o);
            }

            @Override
            public void onCompleted() {
                dismissIconToast(serial);
                // When isLogin is true, every activity in ActivityStack is finished and cls is
                // started as a new task; otherwise only the toast is hidden.
                if (isLogin) {
                    ActivityStack.getInstance().finishAllActivities();
                    ActivityLauncher.startNewTask(cls);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissIconToast(serial);
            }

            public void onTick(Long value) {
            }
        });
    }

    public static void cancelTimer() {
        // Incrementing first invalidates every 1000 ms timer already running, even when no delayed
        // timer is stored.
        toastSerial++;
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    private static void dismissIconToast(int serial) {
        // Only the timer started by the latest call matches, since each call bumps the serial
        // before capturing it.
        if (serial == toastSerial) {
            ToastUtils.dismissIconToast();
        }
    }

    /** Callers use this to take the loading toast down (hideLoading/hideDialog call it). */
    public static void showLoading() {
        dismiss();
    }

    public static void cancel() {
        dismiss();
    }

    /** Loading toast with the given text, as showDelayed. */
    public static void show(int resId) {
        showDelayed(resId);
    }

    public static void showProgress(int resId) {
        showDelayed(resId);
    }

}
