package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.RxEventManager;

import rx.Subscription;

/**
 * RxEventManager under the name the first-generation models use: on(key, action) to listen, add
 * and remove for request subscriptions, post(key, event) to send.
 */
public class RxManager extends RxEventManager {

    public void remove(Subscription subscription) {
        // Removing it from the composite also unsubscribes it.
        if (subscription != null) {
            removeSubscription(subscription);
        }
    }
}
