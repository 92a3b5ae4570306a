package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.RxEventManager;

/**
 * A listener's own set of bus subscriptions; unsubscribe drops them all.
 */
public class EventBus extends RxEventManager {

    public void unsubscribe() {
        unsubscribeAll();
    }
}
