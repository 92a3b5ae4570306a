/*
 * Relays between the all-classification view and its model. initModel builds the model with a
 * cache obtained from the application context. initData forwards the load request, and
 * showAllTypeData passes the loaded list straight to the view. setView and initModel must both run
 * before initData, because both fields are dereferenced without checks.
 */
package com.bralerix.main.android.module.discoveralltype;

import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class DiscoverAllTypePresenter extends BasePresenter<DiscoverAllTypeContract.View, DiscoverAllTypeContract.Model> implements DiscoverAllTypeContract.Presenter {

    @Override
    public void setView(DiscoverAllTypeContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        mModel = new DiscoverAllTypeModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void initData() {
        mModel.initData();
    }

    @Override
    public void showAllTypeData(List<ClassficationDataBean> dataListBean) {
        mView.showAllTypeData(dataListBean);
    }

}
