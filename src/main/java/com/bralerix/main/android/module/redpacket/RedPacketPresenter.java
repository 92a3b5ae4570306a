/*
 * Creates the red-packet model when initView runs and passes activity binding and result
 * submission straight to it. initView must run before bindActivity or submitResult, because the
 * model field is only set there.
 */
package com.bralerix.main.android.module.redpacket;

import android.app.Activity;

import com.bralerix.main.android.core.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppComponentProvider;

public class RedPacketPresenter extends BasePresenter<RedPacketContract.View,
        RedPacketContract.Model> implements RedPacketContract.RedPacketPresenterContract {
    @Override
    public void attachView(RedPacketContract.View sourceView) {
        this.view = sourceView;
    }

    @Override
    public void initView() {
        // The model receives this presenter and a key-value store built from the application
        // context, not from the activity.
        this.model = new RedPacketModel(this, AppComponentProvider.provide(PiaoApplication.getContext()));
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void bindActivity(Activity param) {
        model.bindActivity(param);
    }

    @Override
    public void submitResult(Activity act, String code, double amount) {
        model.submitResult(act, code, amount);
    }
}
