/*
 * Wraps RxJava observables for timing, background I/O and bitmap blurring. Work is subscribed on a
 * worker scheduler, and results are delivered on the Android main thread. Timers use the
 * computation scheduler and network calls use the io scheduler. Blurring runs on SingleExecutor's
 * executor, with results cached in BitmapManager by URL. Negative times are clamped to zero.
 */
package com.bralerix.main.android.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.BitmapManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ObservableFactory {

    /*开始计算*/
    /*休眠不造成阻塞*/
    public static Observable<Integer> getCountDown(int countdown) {
        // Emits countTime, then counts down to 0 at one-second steps starting immediately. For
        // example, countdown 3 emits 3, 2, 1, 0, and take stops after the 0. A negative countdown
        // emits only 0.
        final int countTime = countdown < 0 ? 0 : countdown;
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return countTime - aLong.intValue();
                    }
                })
                .take(countTime + 1);
    }

    public static Observable<Long> getNext(int time) {

        // Emits a single 0L after time milliseconds, then completes.
        return Observable.timer(time < 0 ? 0 : time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(1);
    }

    public static Observable<Long> getNextInfinite(long duration) {
        // Emits 0, 1, 2 and so on, every duration milliseconds, with the first value also after
        // duration. It never completes, so the subscriber must unsubscribe.
        return Observable.interval(duration < 0 ? 0 : duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread());
    }
    /*结束计算*/


    /*开始IO*/

    public static <T> Subscription doNetAccess(final Observable observable,
                                               Subscriber<T> mySubscriber) {
        // Subscribes immediately and returns the Subscription so the caller can cancel the
        // request. onBackpressureDrop discards items the subscriber cannot keep up with.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mySubscriber);
        return subscription;
    }

    public static <T> Subscription doNetAccessWithDelay(final Observable observable,
                                               Subscriber<T> mySubscriber,long delay) {
        // Same as doNetAccess, but each emission is shifted later by delay milliseconds before it
        // reaches the main thread.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .delay(delay,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mySubscriber);
        return subscription;
    }
    /*结束IO*/


    /*开始UI*/
    public static Subscription doBitMapBlur(final String bitmapUrl, final Bitmap bitmap,
                                            final ImageView target, final int radius) {

        // Looks up the blurred bitmap by bitmapUrl. On a cache miss it blurs the source bitmap
        // with radius and caches the result under the same URL, so later calls with that URL skip
        // the blur.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap adjustBitmap = BitmapManager.getInstance().getBitmapFromMemCache(bitmapUrl);
                    if (adjustBitmap == null) {
                        adjustBitmap = BlurUtils.fastblur(PiaoApplication.getContext(), bitmap, radius);
                        BitmapManager.getInstance().addBitmapToMemoryCache(bitmapUrl, adjustBitmap);
                    }
                    subscriber.onNext(adjustBitmap);
                } catch (OutOfMemoryError oom) {
                    subscriber.onError(oom);
                    LogUtils.e("OutOfMemoryError", oom.getMessage());
                    System.gc();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(SingleExecutor.getInstance().getSingleExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(new SelfSubScriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap finalBitmap) {
                        // Errors are ignored by the empty onError, so target keeps its previous
                        // image. The view is touched only on the main thread because of observeOn.
                        if (target != null) {
                            target.setImageBitmap(finalBitmap);
                            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                });
    }


}
