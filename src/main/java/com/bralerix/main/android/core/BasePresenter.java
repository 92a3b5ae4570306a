/*
 * Base for presenters holding a view and a Releasable model. The constructor calls initView before
 * subclass fields are initialized, and refresh releases any model set.
 */
package com.bralerix.main.android.core;

import com.bralerix.main.android.base.Releasable;

public abstract class BasePresenter<V, M extends Releasable> {

    protected V view;

    protected M model;

    public BasePresenter() {
        initView();
    }

    public abstract void initView();

    public void refresh() {
        if (model != null) {
            model.release();
        }
    }

    public abstract void refreshState();
}
