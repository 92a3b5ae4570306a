/*
 * Presenter for third-party login. It creates ThirdLoginModel with the application-wide cache and
 * forwards UI events, the login click and the activity result, to that model. Each callback the
 * model makes, such as showing an error, showing loading, dismissing the dialog, binding a phone
 * or reporting success, is passed straight on to the stored view. setView must therefore run
 * before the model calls back, or those calls would find mView null.
 */
package com.bralerix.main.android.module.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdLoginPresenter extends BasePresenter<ThirdLoginContract.View, ThirdLoginContract.Model> implements ThirdLoginContract.Presenter {

    private ThirdLoginContract.View mView;

    @Override
    public void setView(ThirdLoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void initModel() {
        // The model receives this presenter as its back-reference, which is the path all of its
        // callbacks take.
        mModel = new ThirdLoginModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The model hands this result to its UMShareAPI, so a platform login must have been
        // started first.
        mModel.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onLoginPlatform(Activity activity, SHARE_MEDIA platform) {
        mModel.onLoginPlatform(activity,platform);
    }

    @Override
    public void showErrorMessage(int result) {
        // The argument is a string resource id, passed to the view unchanged.
        mView.showErrorMessage(result);
    }

    @Override
    public void showBindPhone(Bundle userInfo) {
        mView.showBindPhone(userInfo);
    }

    @Override
    public void showLoading(int message) {
        mView.showLoading(message);
    }

    @Override
    public void dismissDialog() {
        mView.dismissDialog();
    }

    @Override
    public void onThirdLoginSuccess() {
        mView.onThirdLoginSuccess();
    }
}
