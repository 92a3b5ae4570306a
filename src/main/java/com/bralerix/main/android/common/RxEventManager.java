/*
 * Gives one owner its own bookkeeping over the shared EventBus. observeOnce keeps one observable
 * per event-type string in observableMap, so every subscribe to that type adds another subscriber
 * to the same subject. Each resulting Subscription goes into one CompositeSubscription.
 * unsubscribeAll cancels all of them and unregisters each stored observable from the bus. Events
 * reach subscribers through post, or the bus's send, with the same string key.
 */
package com.bralerix.main.android.common;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class RxEventManager {

    /**
     * Every manager points at the one EventBus instance.
     */
    public EventBus eventBus = EventBus.getInstance();
    private Map<String, Observable<?>> observableMap = new HashMap<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void subscribe(String eventType, Action1<Object> onNext) {
        // Keyed by event type, so a second subscribe to the same type reuses the stored
        // observable.
        Observable<Object> observable = observeOnce(eventType);
        // Items arrive on the main thread; errors are only printed, unlike the Observer overload,
        // where onError receives them.
        Subscription s = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, throwable -> ThrowableExtension.printStackTrace(throwable));
        subscriptions.add(s);
    }

    public <T> void subscribe(String eventType, Observer<T> onNext) {
        Observable<T> observable = observeOnce(eventType);
        Subscription s = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
        subscriptions.add(s);
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> observeOnce(String eventType) {
        Observable<T> observable = (Observable<T>) observableMap.get(eventType);
        if (observable == null) {
            observable = eventBus.observe(eventType);
            observableMap.put(eventType, observable);
        }
        return observable;
    }

    public void addSubscription(Subscription subscription){
        subscriptions.add(subscription);
    }

    // The same calls under the names other callers use.
    public void add(Subscription subscription) {
        addSubscription(subscription);
    }

    public void remove(Subscription subscription) {
        removeSubscription(subscription);
    }

    public void subscribe5(String eventType, Action1<Object> onNext) {
        subscribe(eventType, onNext);
    }

    public void subscribeEvent(String eventType, Action1<Object> onNext) {
        subscribe(eventType, onNext);
    }

    public void on(String eventType, Action1<Object> onNext) {
        subscribe(eventType, onNext);
    }

    public void addListener(String eventType, Action1<Object> onNext) {
        subscribe(eventType, onNext);
    }

    public void removeSubscription(Subscription subscription){
        subscriptions.remove(subscription);
    }

    public void unsubscribeAll() {
        // In RxJava 1 an unsubscribed CompositeSubscription also unsubscribes anything added to it
        // afterwards, at once.
        subscriptions.unsubscribe();
        for (Map.Entry<String, Observable<?>> entry : observableMap.entrySet()) {
            eventBus.unregister(entry.getKey(), entry.getValue());
        }
    }


    /**
     * Sends under the given key as it is, unlike EventBus.post, which keys by the event's class
     * name.
     */
    public void post(Object key, Object event) {
        eventBus.send(key, event);
    }

}
