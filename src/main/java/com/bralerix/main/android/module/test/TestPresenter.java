/*
 * Presenter for the test screen. It keeps the view it is given and creates its TestModel with the
 * application-wide cache obtained from CacheUtil.
 */
package com.bralerix.main.android.module.test;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

public class TestPresenter extends BasePresenter<TestContract.View, TestContract.Model> implements TestContract.Presenter {

    private TestContract.View mView;

    @Override
    public void setView(TestContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void initModel() {
        // Passing this presenter gives the model a back-reference; the cache comes from the
        // application context, not from an activity.
        mModel = new TestModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }
}
