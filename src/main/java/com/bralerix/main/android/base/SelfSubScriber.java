/*
 * RxJava subscriber that requests unbounded items on start, so no backpressure limit applies.
 */
package com.bralerix.main.android.base;

import rx.Subscriber;

public abstract class SelfSubScriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
        request(Long.MAX_VALUE);
    }
}
