/*
 * Declares the MVP contract for the H5 pay page. The model does the work of starting and carrying
 * out payments, the view runs the WebView, and the presenter passes results between them.
 */
package com.bralerix.main.android.module.payh5;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.main.android.base.ModelContract;
import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.mvp.PresenterContract;

public interface PayH5Contract {
    interface Model extends ModelContract<Presenter> {

        void startPay();

        void pay(Activity activity, String orderId, String payChannel, String payType);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends MvpView<Presenter> {
        void reloadWallet();

        /**
         * Receives 0 (failure) or 1 (success), passed on from the model's showResult calls.
         */
        void onRechargeResult(int result);

        void onCashResult(int result);
    }

    interface Presenter extends PresenterContract<View, Model> {
        void startPay();

        /**
         * Recharge outcome from the model: 1 for success, 0 for failure.
         */
        void showResult(int i);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void pay(Activity payH5Activity, String orderId, String payChannel, String payType);

        void onPayFinished();

        /**
         * Cash-out outcome from the model: 1 for success, 0 for failure.
         */
        void showMessage(int i);
    }
}
