package com.bralerix.main.android.util;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Timers and request subscriptions with results on the main thread, as RxUtil makes them.
 */
public class RxTimerUtils {

    /**
     * Emits 0 once after delayMillis.
     */
    public static Observable<Long> timer(int delayMillis) {
        return RxUtil.delayTimer(delayMillis);
    }

    /**
     * Runs the request on the io scheduler and hands its results to the subscriber on the main
     * thread.
     */
    public static <T> Subscription subscribe(Observable observable, Subscriber<T> subscriber) {
        return RxUtil.subscribeAsync(observable, subscriber);
    }
}
