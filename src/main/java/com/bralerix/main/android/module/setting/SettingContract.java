package com.bralerix.main.android.module.setting;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

/**
 * Nested interfaces have package access, so only classes in this package can implement them.
 */
public class SettingContract {

    interface Model extends IModel<Presenter> {
        void exitLogin();

        /**
         * Lets the model handle back, for example while the exit prompt is shown.
         */
        boolean onBackPress();

        void onClickConfirmExit();

        void onClickCancelExit();
    }

    /**
     * Besides the base view methods, the view only shows or hides the exit question.
     */
    interface View extends MvpView {
        void changeShowExitAskState(boolean showExitState);
    }

    interface Presenter extends IPresenter<View, Model> {
        /**
         * These mirror the Model methods one for one; changeShowExitAskState is the model's route
         * back to the view.
         */
        void exitLogin();

        boolean onBackPress();

        void onClickConfirmExit();

        void onClickCancelExit();

        void changeShowExitAskState(boolean showExitState);
    }
}
