/*
 * Declares the three roles of the password-setting screen. View holds display operations, and
 * Model holds input handling and step tracking. Presenter repeats both sets so each side talks
 * only to it: input methods are forwarded to the model and display methods to the view.
 */
package com.bralerix.main.android.module.thirdloginpassset;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public interface ThirdLoginPassSetContract {

    interface View extends MvpView<Presenter> {

        void showVerifyText(String content);

        void changeEnableVerifyState(boolean enable);

        void showVerify();

        void changeNextBtnState(boolean enable);

        void changeUploadBtnState(boolean enable);

        void showSet();

        void showFirst();
    }

    interface Model extends IModel<Presenter> {

        void checkVerifyCode(String str, String code);

        void sendVerifyCode(String phone);

        void onVerifyContentChange(String phone, String code);

        void onPassContentChange(String newPass, String repeatPass);

        void onClickNext();

        /**
         * Returns true when the back press was consumed by moving back a step; the activity closes
         * only on false.
         */
        boolean onBackPress();
    }

    interface Presenter extends IPresenter<View, Model> {

        void showVerifyText(String content);

        void changeEnableVerifyState(boolean enable);

        void checkVerifyCode(String str, String code);

        void sendVerifyCode(String phone);

        void showVerify();

        void onVerifyContentChange(String phone, String code);

        void changeNextBtnState(boolean enable);

        void onPassContentChange(String newPass, String repeatPass);

        void changeUploadBtnState(boolean enable);

        void onClickNext();

        void showSet();

        void showFirst();

        boolean onBackPress();
    }
}
