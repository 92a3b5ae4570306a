/*
 * Declares the three roles of the register screen. The view renders state, the presenter relays
 * between view and model, and the model holds the registration state and makes the network calls.
 * Most presenter methods either forward a user action to the model or push a model result to the
 * view, so the two sides largely mirror each other.
 */
package com.bralerix.main.android.module.register;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface RegisterContract {

    interface View extends MvpView<Presenter> {

        void showSendVerifyText();

        void showVerifyText(String text);

        void changeEnableVerifyState(boolean state);

        void changeNextBtnState(boolean isEnable);

        /**
         * The state is a code from 0 to 3, computed in RegisterModel as 1 when a phone is entered
         * plus 2 once an SMS was sent.
         */
        void setVerifyButtonState(int state);

        void showFisrtStep();

        void showSecondStep();

        void closeAreaChoose();

        void showAreaList(List<String> list);

        void changeAreaShow(String num, String area);

        void registerSuccess();

        void showBlur();

        void onRegisterSuccess();

        void showErrorMessage(int msgResId);

        /**
         * The model uses this for second-step nickname and password errors, and uses
         * showErrorMessage for phone, code and server errors.
         */
        void showErrorMessage2(int msgResId);

        void changeUploadBtnState(boolean isEnable);
    }

    interface Presenter extends IPresenter<View, Model> {

        void sendVerifyCode(String name);

        void checkVerifyCode(String name, String code);

        void uploadRegisterInfo(String nickName, String newPassword, String repPassword, String phone);

        void changeButtonState(String account, String verifyCode);

        void showFisrtStep();

        void showSecondStep();

        void showVerifyText(String text);

        void setVerifyButtonState(int state);

        void showErrorMessage(int msgResId);

        void showErrorMessage2(int msgResId);

        void checkPhoneRegisterState(String phone);

        void checkVeriftBtnState();

        void checkNickNameState(String nickName);

        void changeNextBtnState(boolean isEnable);

        void showAreaChoose();

        void closeAreaChoose();

        void clickCancelArea();

        void showAreaList(List<String> list);

        void chooseAreaIndex(int position);

        void changeAreaShow(String num, String area);

        void registerSuccess();

        void showVerify();

        void changeEnableVerifyState(boolean state);

        void onRegisterSuccess();

        void changeUploadButtonState(String nickName, String newPassword, String repPassword);

        void onAccountChange(String account);

        boolean onBackPressed();
    }

    interface Model extends IModel<Presenter> {

        void sendVerifyCode(String phone);

        void uploadRegisterInfo(String nickName, String newPass, String repPass, String phone);

        void checkVerifyCode(String phone, String code);

        void changeButtonState(String account, String verifyCode);

        void showAreaChoose();

        void chooseAreaIndex(int position);

        void clickCancelArea();

        void checkPhoneRegisterState(String phone);

        void checkNickNameState(String nickName);

        void onAccountChange(String account);

        /**
         * Returns true when the model handled the back press itself, by closing the area list or
         * going back a step.
         */
        boolean onBackPressed();
    }

}
