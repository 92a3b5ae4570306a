/*
 * Declares the three roles of the phone-binding screen that follows a third-party login. View
 * draws the screen, Model holds the flow state and makes the network calls, and Presenter sits
 * between them. Calls go from View to Presenter to Model, and results come back from Model to
 * Presenter to View. Many Presenter methods therefore have a same-named method on View or Model
 * that they pass the call on to. The flow covers area choice, the phone number and its SMS code,
 * the nickname, and the final bind.
 */
package com.bralerix.main.android.module.bindphone;

import android.widget.EditText;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface BindPhoneContract {
    interface View extends MvpView<Presenter> {
        void showFirstStep();

        void showSecondStep();

        void showSendVerifyText();

        void showVerifyText(String second);

        void changeEnableVerifyState(boolean show);

        void onThirdLoginSuccess();

        void showAreaList(List<String> areaList);

        void closeAreaChoose();

        /**
         * The int is a code. In BindPhoneModel it starts at 0, gains 1 when a phone number is
         * entered and gains 2 once a code has been sent, so it runs from 0 to 3.
         */
        void setVerifyButtonState(int state);

        void changeAreaShow(String areaNum, String areaName);

        void showErrorMessage(int resourceId);

        void showErrorMessage(String msg);

        void changeBindButtonState(boolean isBindBtn);

        void setNickBtnState(boolean b);

        void setNick(String userName);

        void showErrorMessage2(int userName_long);

        void changeShowNickState(boolean isOrigin);

    }

    /**
     * Works in two directions: view events such as sendVerifyCode or chooseAreaIndex go on to the
     * Model, and model results such as showVerifyText or closeAreaChoose go back to the View.
     */
    interface Presenter extends IPresenter<View, Model> {
        void initData(String userName);

        void changePhoneNumber();

        void checkVerifyCode();

        void sendVerifyCode(String phoneNum);

        void showVerify();

        void changeEnableVerifyState(boolean enable);

        void changeBindButtonState(String phoneNum, String verify);

        void onThirdLoginSuccess();

        void showVerifyText(String second);

        void bindThirdUser(String userName, String userPhone, String thirdId, String thirdName);

        void showAreaChoose();

        void clickCancelArea();

        void closeAreaChoose();

        void showAreaList(List<String> areaList);

        void chooseAreaIndex(int index);

        void changeAreaShow(String areaNum, String areaName);

        void showErrorMessage(int resourceId);

        /**
         * True means the press was used up by closing the open area list.
         */
        boolean onBackPressed();

        void setVerifyButtonState(int state);

        void checkNickBtnState(EditText etAccount, String account);

        void setNickBtnState(boolean b);

        void onClickNickNext(EditText etNick);

        void changeBindButtonState(boolean isEnable);

        void setNick(String userName);

        void showErrorMessage2(int userName_long);

        void changeShowNickState(boolean isOrigin);

        void onAccountChange(String string);
    }

    /**
     * Holds the flow state and runs the requests, and reports back only through the Presenter.
     */
    interface Model extends IModel<Presenter> {
        void showAreaChoose();

        void onAccountChange(String string);

        boolean onBackPressed();

        void initData(String mUserName);

        void sendVerifyCode(String phoneNum);

        void bindThirdUser(String mUserName, String userPhone, String thirdId, String thirdName);

        void changeBindButtonState(String phoneNum, String verify);

        void clickCancelArea();

        void chooseAreaIndex(int index);

        void checkNickBtnState(EditText etAccount, String account);

        void onClickNickNext(EditText etNick);
    }
}
