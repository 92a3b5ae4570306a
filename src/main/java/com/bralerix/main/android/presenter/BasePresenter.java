package com.bralerix.main.android.presenter;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.core.MvpPresenter;

public abstract class BasePresenter<V, M extends IModel> implements MvpPresenter<V, M> {
    protected V mView;
    protected M mModel;
    public BasePresenter() {
        // initModel runs inside the base constructor, before subclass field initializers run.
        initModel();
    }

    public abstract void initModel();

    /**
     * Releases only the model; does nothing when mModel is null.
     */
    public void destory() {
        if (mModel != null)
            mModel.destory();
    }
    public abstract void requestInitData();

    // MvpPresenter, for base.BaseActivity: the view arrives through setView, the model is built by
    // the constructor, and the activity's onDestroy releases it.
    public abstract void setView(V view);

    @Override
    public void attachView(V view) {
        setView(view);
    }

    @Override
    public void initView() {
    }

    @Override
    public void refresh() {
        destory();
    }
}
