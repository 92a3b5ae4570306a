/*
 * Handles the mail-binding screen's one action: changeBindMail moves the view to the second step
 * through the view stored by setView. setView must run first, because mView is null until then.
 * initModel and requestInitData do nothing.
 */
package com.bralerix.main.android.module.bindmail;

import com.bralerix.main.android.presenter.BasePresenter;

public class BindMailPresenter extends BasePresenter<BindMailContract.View,BindMailContract.Model> implements BindMailContract.Presenter {

    private BindMailContract.View mView;

    @Override
    public void setView(BindMailContract.View view) {
       this.mView = view;
    }

    @Override
    public void initModel() {

    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void changeBindMail() {
        mView.showSecondStep();
    }
}
