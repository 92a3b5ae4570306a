/*
 * Mediates a payment screen. Requests from the view to start a payment, to pay with a wx origin
 * id, web page URL and path, and activity results go straight to the model. The model's callbacks
 * come back here and become view updates. The model is built with the component taken from the
 * application instance.
 */
package com.bralerix.main.android.module.payh5;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.main.android.mvp.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.PresenterFactory;

public class PayH5Presenter extends BasePresenter<PayH5Contract.View, PayH5Contract.Model> implements PayH5Contract.Presenter{
    @Override
    public void createModel() {
        // The model gets a reference back to this presenter so it can report through
        // onPayFinished, showResult and showMessage.
        model = new PayH5Model(this, PresenterFactory.getAppComponent(PiaoApplication.getInstance()));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void startPay() {
        model.startPay();
    }

    @Override
    public void pay(Activity activity, String wxOriginId, String wxWebPageUrl, String wxPath) {
        model.pay(activity, wxOriginId, wxWebPageUrl, wxPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result is forwarded untouched, with no filtering by request code here.
        model.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPayFinished() {
        view.reloadWallet();
    }

    @Override
    public void showResult(int result) {
        view.onRechargeResult(result);
    }

    @Override
    public void showMessage(int messageRes) {
        // A message string resource id goes to the view's cash-result callback, not the recharge
        // callback that showResult uses.
        view.onCashResult(messageRes);
    }

    @Override
    public void setView(PayH5Contract.View view) {
        this.view = view;
    }

}
