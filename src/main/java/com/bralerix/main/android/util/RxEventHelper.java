package com.bralerix.main.android.util;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.MessagePushDataBean;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * The app's typed events on the bus. Each kind has its own key; listeners registered through an
 * RxEventManager hear them on the main thread until that manager unsubscribes.
 * <ul>
 * <li>int: a change of the user's star points (signed amount);</li>
 * <li>signal: something changed that lists of star tasks and archives reload for;</li>
 * <li>count: the total unread message count;</li>
 * <li>pair: a message tab's unread count (type 0 interact, 1 system, 2 notice; value -1 one
 * fewer, -2 one more, else the new count);</li>
 * <li>push: a message that just arrived.</li>
 * </ul>
 */
public class RxEventHelper {

    private static final String INT_EVENT = "RX_STAR_POINT_EVENT";
    private static final String SIGNAL_EVENT = "RX_RELOAD_SIGNAL_EVENT";
    private static final String COUNT_EVENT = "RX_UNREAD_COUNT_EVENT";
    private static final String PAIR_EVENT = "RX_MESSAGE_PAIR_EVENT";
    private static final String PUSH_EVENT = "RX_MESSAGE_PUSH_EVENT";

    public static void sendIntEvent(RxEventManager manager, int value) {
        manager.post(INT_EVENT, value);
    }

    public static void onIntEvent(RxEventManager manager, final Action1<Integer> action) {
        manager.subscribe(INT_EVENT, event -> {
            if (event instanceof Integer) {
                action.call((Integer) event);
            }
        });
    }

    /**
     * The star-point event too, for views that redraw once the request that changed the points has
     * finished: the sender posts it from the request's result.
     */
    public static void onIntEvent_PlayAfterRequestFinish(RxEventManager manager, Action1<Integer> action) {
        onIntEvent(manager, action);
    }

    public static void sendSignalEvent(RxEventManager manager) {
        manager.post(SIGNAL_EVENT, SIGNAL_EVENT);
    }

    public static void onSignalEvent(RxEventManager manager, final Action0 action) {
        manager.subscribe(SIGNAL_EVENT, event -> action.call());
    }

    public static void onSignalEvent(RxEventManager manager, final Action1<Void> action) {
        manager.subscribe(SIGNAL_EVENT, event -> action.call(null));
    }

    public static void sendCountEvent(RxEventManager manager, int count) {
        manager.post(COUNT_EVENT, count);
    }

    public static void onCountEvent(RxEventManager manager, final Action1<Integer> action) {
        manager.subscribe(COUNT_EVENT, event -> {
            if (event instanceof Integer) {
                action.call((Integer) event);
            }
        });
    }

    public static void sendPairEvent(RxEventManager manager, int type, int value) {
        manager.post(PAIR_EVENT, new int[]{type, value});
    }

    public static void onPairEvent(RxEventManager manager, final Action2<Integer, Integer> action) {
        manager.subscribe(PAIR_EVENT, event -> {
            if (event instanceof int[]) {
                int[] pair = (int[]) event;
                action.call(pair[0], pair[1]);
            }
        });
    }

    public static void sendPushEvent(RxEventManager manager, MessagePushDataBean message) {
        manager.post(PUSH_EVENT, message);
    }

    public static void onPushEvent(RxEventManager manager, final Action1<MessagePushDataBean> action) {
        manager.subscribe(PUSH_EVENT, event -> {
            if (event instanceof MessagePushDataBean) {
                action.call((MessagePushDataBean) event);
            }
        });
    }
}
