/*
 * Passes draft-screen calls between view and model. initModel builds the model with a cache
 * obtained from the application context. initData, onItemClick and onDeleteClick go straight to
 * the model, and showDraftData relays the model's list to the view. Each call dereferences mView
 * or mModel without a check, so setView and initModel must run first.
 */
package com.bralerix.main.android.module.draft;

import android.app.Activity;

import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class DraftPresenter extends BasePresenter<DraftContract.View, DraftContract.Model> implements DraftContract.Presenter {

    @Override
    public void setView(DraftContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        mModel = new DraftModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void initData() {
        mModel.initData();
    }

    @Override
    public void showDraftData(List<DraftSaveBean> draftSaveBeanList) {
        mView.showDraftData(draftSaveBeanList);
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        mModel.onItemClick(activity, position);
    }

    @Override
    public void onDeleteClick(int position) {
        mModel.onDeleteClick(position);
    }

}
