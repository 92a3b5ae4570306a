/*
 * Builds RxJava 1 timers, countdowns and periodic ticks, and subscribes work so that it runs on a
 * background scheduler and delivers on the Android main thread. The timer helpers return
 * Observables that start only when subscribed, while the subscribe helpers subscribe at once and
 * return the Subscription the caller keeps to cancel. RunData adapts a plain run method into an
 * OnSubscribe for the create-based helpers, and the aliases near the end forward to these methods
 * under the names callers use.
 */
package com.bralerix.main.android.util;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * RxJava 工具类，封装常用的 Observable / Scheduler 操作
 */
public class RxUtil {

    /**
     * 延迟执行的 timer Observable，自动切换到主线程
     *
     * @param delayMillis 延迟毫秒数
     * @return 延迟后发射 0L 的 Observable
     */
    public static Observable timer(int delayMillis) {
        // Returns a raw Observable and does not clamp negative delays; the timer runs on RxJava's
        // computation scheduler and observeOn moves its single 0L to the main thread.
        return Observable.timer(delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 倒计时 Observable，从 count 倒数到 0，自动切换到主线程
     *
     * @param count 起始计数值
     * @return 每秒发射递减计数的 Observable，共发射 count+1 次
     */
    public static Observable<Integer> countdown(int count) {
        // A negative count is treated as 0, which yields a single emission of 0.
        if (count < 0) {
            count = 0;
        }
        // Copied to a final local because count was reassigned, and the anonymous Func1 can only
        // capture an unchanging variable.
        final int countdown = count;
        // interval emits 0, 1, 2 and so on one second apart, starting at once; map turns each into
        // countdown minus that index and take(countdown + 1) stops after 0, e.g. count 3 gives 3,
        // 2, 1, 0 and then completes.
        return Observable.interval(0, 1, java.util.concurrent.TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return countdown - aLong.intValue();
                    }
                })
                .take(countdown + 1);
    }

    /**
     * 延迟 timer，负数按 0 处理，自动切换到主线程
     *
     * @param delayMillis 延迟毫秒数
     * @return 延迟后发射 0L 的 Observable
     */
    public static Observable<Long> delayTimer(int delayMillis) {
        // Negative delays become 0; take(1) completes after the single 0L the timer emits.
        return Observable.timer(delayMillis < 0 ? 0 : delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1);
    }

    /**
     * 周期性 Observable，每次间隔 intervalMillis 毫秒发射一个递增计数
     *
     * @param intervalMillis 每次发射的间隔毫秒数
     * @return 持续发射递增计数的 Observable（调用方需自行取消订阅）
     */
    public static Observable<Long> interval(long intervalMillis) {
        // Negative values become 0. The same value sets both the initial delay and the period, so
        // 500 gives ticks at 500, 1000, 1500 ms and onward until unsubscribed.
        long period = intervalMillis < 0 ? 0 : intervalMillis;
        return Observable.interval(period, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订阅 Observable：自动处理 subscribeOn/observeOn
     * 在 IO 线程执行，主线程回调
     *
     * @param observable Observable 实例
     * @param subscriber 订阅者
     * @param <T>        发射数据类型
     * @return Subscription，可用于取消订阅
     */
    public static <T> Subscription subscribeAsync(Observable observable, Subscriber<T> subscriber) {
        // Subscribes immediately: the source's work runs on the io scheduler, onBackpressureDrop
        // discards items the main thread has not yet requested, and the subscriber is called on
        // the main thread.
        return observable
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 带延迟的订阅：在 IO 线程执行，延迟后回调主线程
     *
     * @param observable   Observable 实例
     * @param subscriber   订阅者
     * @param delayMillis  延迟毫秒数
     * @param <T>          发射数据类型
     * @return Subscription
     */
    public static <T> Subscription subscribeDelayed(Observable observable, Subscriber<T> subscriber,
                                                     long delayMillis) {
        // Each emission is shifted by delayMillis after the io-side source produces it, then
        // handed to the main thread; unlike subscribeAsync, nothing is dropped under backpressure.
        return observable
                .subscribeOn(Schedulers.io())
                .delay(delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 创建并订阅一个 Observable，返回 Subscription
     *
     * @param onSubscribe 创建逻辑
     * @param subscriber  订阅者
     * @param <T>         发射数据类型
     * @return Subscription
     */
    public static <T> Subscription createAndSubscribe(Observable.OnSubscribe<T> onSubscribe,
                                                       Subscriber subscriber) {
        // onSubscribe.call runs on an io thread, so blocking work inside it stays off the main
        // thread; its emissions reach subscriber on the main thread.
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // Names the callers use for the methods above.
    public static Observable<Long> delay(int delayMillis) { return delayTimer(delayMillis); }
    public static Observable<Integer> countDown(int count) { return countdown(count); }
    /**
     * subscribe is overloaded by its first argument: an Observable goes to subscribeAsync, an
     * OnSubscribe such as RunData goes to createAndSubscribe.
     */
    public static <T> Subscription subscribe(Observable observable, Subscriber<T> subscriber) { return subscribeAsync(observable, subscriber); }
    public static <T> Subscription apply(Observable observable, Subscriber<T> subscriber) { return subscribeAsync(observable, subscriber); }
    public static <T> Subscription applySchedulers(Observable observable, Subscriber<T> subscriber) { return subscribeAsync(observable, subscriber); }
    public static <T> Subscription prepare(Observable observable, Subscriber<T> subscriber) { return subscribeAsync(observable, subscriber); }
    public static <T> Subscription subscribeOnIoMain(Observable observable, Subscriber<T> subscriber) { return subscribeAsync(observable, subscriber); }
    public static <T> Subscription subscribeWith(Observable observable, Subscriber<T> subscriber) { return subscribeAsync(observable, subscriber); }
    public static <T> Subscription subscribe(Observable.OnSubscribe<T> onSubscribe, Subscriber subscriber) { return createAndSubscribe(onSubscribe, subscriber); }
    public static <T> Subscription execute(Observable.OnSubscribe<T> onSubscribe, Subscriber subscriber) { return createAndSubscribe(onSubscribe, subscriber); }
    public static <T> Subscription runAsync(Observable.OnSubscribe<T> onSubscribe, Subscriber subscriber) { return createAndSubscribe(onSubscribe, subscriber); }
    public static <T> Subscription runOnIo(Observable.OnSubscribe<T> onSubscribe, Subscriber subscriber) { return createAndSubscribe(onSubscribe, subscriber); }

    /**
     * 在 IO 线程执行的任务，交给 runAsync，结果回调到主线程
     */
    public static abstract class RunData implements Observable.OnSubscribe<Object> {
        /**
         * Implementations do their work here on the io thread and must emit through subscriber,
         * including onCompleted or onError, since nothing else ends the stream.
         */
        public abstract void run(Subscriber<? super Object> subscriber);

        @Override
        public void call(Subscriber<? super Object> subscriber) {
            // Forwards directly, so a RunData can be passed wherever an OnSubscribe is expected,
            // e.g. to runAsync.
            run(subscriber);
        }
    }
}
