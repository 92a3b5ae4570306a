/*
 * Declares the three roles of the reset-password screen as nested interfaces: Model, Presenter and
 * View. Presenter repeats every Model method and every View method with the same signature, so it
 * can pass user events on to the Model and results on to the View unchanged. Model and View each
 * name only the Presenter in their type parameters, never each other, so the Presenter is the one
 * link between them.
 */
package com.bralerix.main.android.module.resetpassword;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface ResetPasswordContract {

    /**
     * Receives user events with the raw input (phone number, code, passwords, chosen indexes);
     * through IModel<Presenter> it is typed against the Presenter alone.
     */
    interface Model extends IModel<Presenter> {
        /**
         * Returns a boolean, and Presenter.onBackPress has the same signature, so the Model's
         * answer can travel back unchanged.
         */
        boolean onBackPress();
        void onClickFirstStep(int type);
        void onClickResetStep(Activity activity, int type);
        void sendVerifyCode(String phoneNum);
        void checkVerifyCode(String phone, String verifyCode);
        /**
         * Each call carries the current text of both fields, so a handler can decide from that one
         * call without keeping earlier input.
         */
        void onChangeLoginContentChange(String phone, String verifyCode);
        void onClickChangeLoginNext();
        void onClickChangeLoginUpload();
        /**
         * All three password texts arrive together, so a check such as comparing new and repeat
         * can run in a single call.
         */
        void onChangeLoginUploadChange(String oldPass, String newPass, String repeatPass);
        void onClickThirdSet(Activity activity);
        void onSecretChange(String secret);
        void onClickPhoneDisable();
        void onChangeLoginPhoneDisableChange(String reason);
        void onClickPhoneDisableNext();
        void onProblemChoose(int index);
        void onFollowUserChoose(int position);
        void onMoneyChoose(int stage);
    }

    /**
     * Made of three groups: state setters for the View, Model-bound events, and the show calls
     * that start at showErrorMessage.
     */
    interface Presenter extends IPresenter<View, Model> {
        boolean onBackPress();
        void setVerifyButtonState(int state);
        void changeEnableVerifyState(boolean enable);

        void onClickFirstStep(int type);
        void onClickResetStep(Activity activity, int type);
        void sendVerifyCode(String phoneNum);
        void checkVerifyCode(String phone, String verifyCode);
        void onChangeLoginContentChange(String phone, String verifyCode);
        void onClickChangeLoginNext();
        void onClickChangeLoginUpload();
        /**
         * The name matches View's declaration exactly, so the two can be linked by the same call.
         */
        void changeLoginSetNextStaet(boolean enable);
        void onChangeLoginUploadChange(String oldPass, String newPass, String repeatPass);
        void changeLoginSetUploadState(boolean enable);
        void onClickThirdSet(Activity activity);
        void onSecretChange(String secret);
        void changeSecretCurrentIndex(int index);
        void onClickPhoneDisable();
        void onChangeLoginPhoneDisableChange(String reason);
        void changeLoginPhoneDisableNextState(boolean enable);
        void onClickPhoneDisableNext();
        void onProblemChoose(int index);
        void onFollowUserChoose(int position);
        void onMoneyChoose(int stage);

        /**
         * Takes a string resource id, not the text itself.
         */
        void showErrorMessage(int stringRes);
        void showFirstStep();
        void showResetLogin();
        void showForgetMoneyPass();
        void showVerify();
        void showChangeLogin();
        void showChangeLoginSet();
        void showPassSet(String secretString);
        void showPhoneDisable();
        /**
         * The beans are handed over as a whole list; how the View keeps or copies them is left to
         * it.
         */
        void showProblemList(List<ChooseBean> beanList);
        void showFollowUserList(List<UserBean> beanList);
        void showResetMoney();
        void showVerifyText(String phoneNum);
    }

    /**
     * Holds only display and state-setting calls and no input callbacks; user input enters at the
     * Presenter.
     */
    interface View extends MvpView<Presenter> {
        void changeEnableVerifyState(boolean enable);
        void setVerifyButtonState(int state);
        void showErrorMessage(int stringRes);

        void showFirstStep();
        void showResetLogin();
        void showForgetMoneyPass();

        void showVerify();
        void showChangeLogin();

        void changeLoginSetNextStaet(boolean enable);
        void showChangeLoginSet();
        void changeLoginSetUploadState(boolean enable);

        /**
         * The password-set step opens with a whole secret string, and changeSecretCurrentIndex
         * then moves the current position.
         */
        void showPassSet(String secretString);
        void changeSecretCurrentIndex(int index);

        void showPhoneDisable();
        void changeLoginPhoneDisableNextState(boolean enable);

        void showProblemList(List<ChooseBean> beanList);
        void showFollowUserList(List<UserBean> beanList);

        void showResetMoney();
        void showVerifyText(String phoneNum);
    }
}
