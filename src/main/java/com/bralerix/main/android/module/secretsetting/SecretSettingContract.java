/*
 * Groups empty Model, View and Presenter interfaces for the secret-setting screen, each typed
 * against the others so the MVP parts pair up.
 */
package com.bralerix.main.android.module.secretsetting;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public interface SecretSettingContract {

    interface Model extends IModel<Presenter> {

    }

    interface View extends MvpView<Presenter> {

    }

    interface Presenter extends IPresenter<View, Model> {

    }
}
