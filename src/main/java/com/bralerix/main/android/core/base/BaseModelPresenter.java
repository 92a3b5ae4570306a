/*
 * Presenter base that also keeps a typed model object for subclasses, passing the view and
 * subscriptions to BasePresenter.
 */
package com.bralerix.main.android.core.base;

import com.bralerix.main.android.common.RxEventManager;

public class BaseModelPresenter<T extends BaseView> extends BasePresenter {
    protected T model;

    public BaseModelPresenter(T model, LoadableView view, RxEventManager subscriptions) {
        super(view, subscriptions);
        this.model = model;
    }
}
