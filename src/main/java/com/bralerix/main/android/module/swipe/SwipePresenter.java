/*
 * Stores the view and builds a SwipeModel on initModel, but requests no initial data.
 */
package com.bralerix.main.android.module.swipe;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

public class SwipePresenter extends BasePresenter<SwipeContract.View, SwipeContract.Model> implements SwipeContract.Presenter {
    @Override
    public void setView(SwipeContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // Each call creates a new SwipeModel with this presenter and a cache from the application
        // context, replacing any earlier model.
        mModel = new SwipeModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {
        
    }
}
