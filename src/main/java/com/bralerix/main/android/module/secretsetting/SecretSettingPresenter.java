/*
 * Stores the view but creates no model and loads no data, so mModel stays as BasePresenter leaves
 * it.
 */
package com.bralerix.main.android.module.secretsetting;

import com.bralerix.main.android.presenter.BasePresenter;

public class SecretSettingPresenter extends BasePresenter<SecretSettingContract.View, SecretSettingContract.Model> implements SecretSettingContract.Presenter {

    @Override
    public void setView(SecretSettingContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {

    }

    @Override
    public void requestInitData() {

    }
}
