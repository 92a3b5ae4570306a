/*
 * Base for models that hold their owner of type T, a KeyValueStore and one RxEventManager created
 * per instance. release unsubscribes everything registered on that manager.
 */
package com.bralerix.main.android.base;

import com.bralerix.main.android.common.RxEventManager;

public abstract class BaseModel<T> {

    protected T model;
    protected KeyValueStore store;

    protected RxEventManager subscriptions;

    // model and subscriptions under the names the module models use.
    protected T mPresenter, presenter;
    protected RxEventManager mRxManager, rxBus;

    public BaseModel(T model, KeyValueStore store){
        this.model = model;
        this.store = store;
        subscriptions = new RxEventManager();
        mPresenter = presenter = model;
        mRxManager = rxBus = subscriptions;
    }

    public void release(){

        // mRxManager and rxBus refer to this same manager, so subscriptions added through them are
        // cleared here too.
        subscriptions.unsubscribeAll();
    }
}
