package com.bralerix.main.android.module.secretsetting;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.view.IView;

/**
 * Empty contract; the screen needs only the shared base view, model and presenter methods.
 */
public interface SecretSettingContract {

    interface Model extends IModel<Presenter> {

    }

    interface View extends IView<Presenter> {

    }

    interface Presenter extends IPresenter<View, Model> {

    }
}
