/*
 * Declares the mail-binding MVP roles: the view switches between two steps, the presenter handles
 * changeBindMail, and the model adds nothing to IModel.
 */
package com.bralerix.main.android.module.bindmail;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public interface BindMailContract {
    interface View extends MvpView {
        void showFirstStep();

        void showSecondStep();

    }

    interface Model extends IModel<Presenter> {

    }

    interface Presenter extends IPresenter<View, Model> {
        void changeBindMail();

    }
}
