/*
 * Keeps the index view given to setView and forwards each showBottomRedNum call to it unchanged,
 * so the view must be set before badge counts arrive.
 */
package com.bralerix.main.android.module.index;

import com.bralerix.main.android.presenter.BasePresenter;

public class IndexPresenter extends BasePresenter<IndexContract.View, IndexContract.Model> implements IndexContract.Presenter {

    @Override
    public void setView(IndexContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {

    }

    @Override
    public void requestInitData() {

    }


    @Override
    public void showBottomRedNum(int type, int size) {
        mView.showBottomRedNum(type, size);
    }
}
