package com.bralerix.main.android.mvp;

import com.bralerix.main.android.core.MvpPresenter;

/**
 * Base of the presenters that base.BaseActivity builds by reflection. The constructor builds the
 * model (createModel, which by default hands over to initModel), attachView/setView store the view,
 * and refresh (called when the activity is destroyed) runs onDestroy and release.
 */
public abstract class BasePresenter<V, M> implements MvpPresenter<V, M>, PresenterContract<V, M> {

    protected V view;

    protected M model;

    public BasePresenter() {
        // Runs before subclass field initializers, so createModel must not rely on them.
        initView();
    }

    @Override
    public void initView() {
        createModel();
    }

    @Override
    public void createModel() {
        initModel();
    }

    public void initModel() {
    }

    @Override
    public void setView(V view) {
        this.view = view;
    }

    @Override
    public void attachView(V view) {
        setView(view);
    }

    @Override
    public void refresh() {
        onDestroy();
        release();
    }

    @Override
    public void onDestroy() {
    }

    public void release() {
    }

    /**
     * Same as refresh, under the name the older IPresenter contracts use.
     */
    public void destory() {
        refresh();
    }
}
