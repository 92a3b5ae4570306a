/*
 * RxJava subscriber base that requests Long.MAX_VALUE items on start, which RxJava treats as an
 * unbounded request. Emissions are therefore never held back by demand.
 */
package com.bralerix.main.android.base;

import rx.Subscriber;

/**
 * description: 请求无上限
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
        request(Long.MAX_VALUE);
    }
}
