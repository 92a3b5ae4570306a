package com.bralerix.main.android.module.setting;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

/**
 * Nested interfaces have package access, so only classes in this package can implement them.
 */
public class SettingContract {

    interface Model extends IModel<Presenter> {
        void logout();

        /**
         * Lets the model handle back, for example while the exit prompt is shown.
         */
        boolean dismissLogOutAsk();

        void showLogOutAsk();

        void hideLogOutAsk();
    }

    /**
     * Besides the base view methods, the view only shows or hides the exit question.
     */
    interface View2 extends MvpView {
        void setLogOutAskVisible(boolean visible);
    }

    interface Presenter extends IPresenter<View2, Model> {
        /**
         * These mirror the Model methods one for one; setLogOutAskVisible is the model's route
         * back to the view.
         */
        void logout();

        boolean dismissLogOutAsk();

        void showLogOutAsk();

        void hideLogOutAsk();

        void setLogOutAskVisible(boolean visible);
    }
}
