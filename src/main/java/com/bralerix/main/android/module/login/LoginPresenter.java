/*
 * Relays calls between LoginActivity and LoginModel with almost no logic of its own: each method
 * either forwards to mModel or passes the call on to mView. The one decision made here is
 * changeLoginButtonState, which turns the two field texts into an enabled flag. initModel creates
 * the model with this presenter and an ICache from CacheUtil, and requestInitData does nothing.
 */
package com.bralerix.main.android.module.login;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Model> implements LoginContract.Presenter {
    @Override
    public void setView(LoginContract.View view) {
        // Every relay toward the View goes through the view stored here.
        mView = view;
    }

    @Override
    public void login(String mob, String secret) {
        mModel.login(mob,  secret);
    }

    @Override
    public void changeLoginButtonState(String mob, String secret) {
        // TextUtils.isEmpty is true for both null and empty text. For example, account "138" with
        // an empty password disables the button. Only emptiness is checked here; the length rule
        // is applied in the model at login.
        if (TextUtils.isEmpty(mob) || TextUtils.isEmpty(secret))
            mView.changeLoginButtonState(false);
        else mView.changeLoginButtonState(true);
    }

    @Override
    public void showAreaChoose() {
        mModel.showAreaChoose();
    }

    @Override
    public void closeAreaChoose() {
        mView.closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {
        mModel.clickCancelArea();
    }

    @Override
    public void showAreaList(List<String> list) {
        mView.showAreaList(list);
    }

    @Override
    public void chooseAreaIndex(int index) {
        mModel.chooseAreaIndex(index);
    }

    @Override
    public void changeAreaShow(String num, String area) {
        mView.changeAreaShow(num, area);
    }

    @Override
    public void showLoading(@StringRes int resId) {
        mView.showLoading(R.string.activity_login_logining);
    }

    @Override
    public void showErrorMessage(int msgResId) {
        mView.showErrorMessage(msgResId);
    }

    @Override
    public void loginSuccess() {
        mView.loginSuccess();
    }

    @Override
    public void dismissDialog() {
        mView.dismissDialog();
    }

    @Override
    public boolean onBackPressed() {
        // Passes the model's answer straight back, so the activity knows whether to run the
        // default back handling.
        return mModel.onBackPressed();
    }

    @Override
    public void onAccountChange(String num) {
        mModel.onAccountChange(num);
    }

    @Override
    public void initModel() {
        // The cache is obtained with the application context rather than the activity.
        mModel = new LoginModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }
}
