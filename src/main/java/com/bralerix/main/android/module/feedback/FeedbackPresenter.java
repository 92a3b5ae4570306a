/*
 * Relays between view and model with no logic of its own: view events go to the model, and model
 * results go to the view. initModel builds the model with a cache taken from the application
 * context, and setView stores the view. Both must run before any relay method, because mView and
 * mModel are used without null checks.
 */
package com.bralerix.main.android.module.feedback;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View, FeedbackContract.Model> implements FeedbackContract.Presenter {


    @Override
    public void setView(FeedbackContract.View view) {
        this.mView = view;

    }

    @Override
    public void initModel() {
        // The model gets this presenter so it can call back changeUploadBtnState and showFinish.
        this.mModel = new FeedbackModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void changeUploadBtnState(boolean isEnable) {
        mView.changeUploadBtnState(isEnable);
    }

    @Override
    public void onEditContentChange(String content, String contact) {
        mModel.onEditContentChange(content, contact);
    }

    @Override
    public void onUploadClick() {
        mModel.onUploadClick();
    }

    @Override
    public void showFinish() {
        mView.showFinish();
    }
}
