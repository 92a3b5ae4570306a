/*
 * Routes events from posters to observers on the main thread through one shared instance. Each
 * observe call adds a new PublishSubject to the list stored under its key, and send pushes an
 * event into every subject in that list, so each observer of a key gets its own copy. Subjects
 * leave the map one at a time through unregister, or a whole key at a time through clearKey. post
 * is send keyed by the event's class name, so observers of posted events must observe that exact
 * name string.
 */
package com.bralerix.main.android.common;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class EventBus {

    private ConcurrentHashMap<Object, List<Subject>> subjectMap = new ConcurrentHashMap<>();

    private static EventBus instance;

    /**
     * Creates the single instance on first use; synchronized so two first callers on different
     * threads cannot each build one.
     */
    public static synchronized EventBus getInstance(){
        if(instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    private EventBus() {

    }

    /**
     * Each item reaches the action on the main thread; errors are only printed.
     */
    public EventBus subscribe(Observable<?> observable , Action1<Object> unauthorizedAction) {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(unauthorizedAction, throwable -> ThrowableExtension.printStackTrace(throwable));
        return getInstance();
    }

    public <T> Observable<T> observe(@NonNull Object key) {
        List<Subject> subjects = subjectMap.get(key);
        if (subjects == null) {
            List<Subject> created = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race: if another thread stored a list between get and here,
            // that list is used and the new one is discarded.
            subjects = subjectMap.putIfAbsent(key, created);
            if (subjects == null) {
                subjects = created;
            }
        }
        PublishSubject<T> publishSubject = PublishSubject.create();
        // Each call makes its own subject, and the returned Observable is the same object
        // unregister needs in order to remove it.
        subjects.add(publishSubject);
        return publishSubject;
    }

    public void clearKey(@NonNull Object key){
        List<Subject> subjects = subjectMap.get(key);
        if(subjects != null){
            subjectMap.remove(key);
        }
    }

    public EventBus unregister(@NonNull Object key, @NonNull Observable<?> observable) {
        if(observable == null) return getInstance();    // 传参为空直接返回

        List<Subject> subjects = subjectMap.get(key);
        if(subjects != null){
            // The entry is found by equals on the observable that observe returned; the key itself
            // goes once its list is empty.
            subjects.remove(observable);
            if(isEmptyList(subjects)){
                subjectMap.remove(key);
            }
        }
        return getInstance();
    }

    /**
     * 用默认的channel方式发送，即用发送数据的类名当做channel
     *
     * @param event
     */
    public void post(@NonNull Object event) {

        send(event.getClass().getName(), event);
    }

    public void send(@NonNull Object key, @NonNull Object event) {
        List<Subject> subjects = subjectMap.get(key);
        if(!isEmptyList(subjects)){
            for (Subject subject : subjects) {
                try {
                    // Each subject is tried on its own, so one failing observer does not stop
                    // delivery to the rest.
                    subject.onNext(event);
                } catch (Throwable t) {
                    ThrowableExtension.printStackTrace(t);
                }
            }
        }
    }

    public static boolean isEmptyList(Collection<Subject> list){
        return list == null || list.isEmpty();
    }
}
