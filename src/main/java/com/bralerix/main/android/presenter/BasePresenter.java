package com.bralerix.main.android.presenter;

import com.bralerix.main.android.base.IModel;

public abstract class BasePresenter<V, M extends IModel> {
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
}
