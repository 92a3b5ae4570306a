/*
 * Defines the MVP contract for the change-bound-phone screen as three nested interfaces: View,
 * which ChangeBindPhoneActivity implements; Presenter; and Model. Presenter repeats most of the
 * View's display methods and the Model's event methods, which lets it pass user events on to the
 * Model and send display updates back to the View. A method added to one side generally needs its
 * counterpart on the others.
 */
package com.bralerix.main.android.module.changeBindPhone;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface ChangeBindPhoneContract {
    /**
     * Display-only methods; the activity implements each one by changing widgets.
     */
    interface View extends MvpView<Presenter> {

        void showBlur();

        void changeOldNextBtnState(boolean isEnable);

        void changeNewNextBtnState(boolean isEnable);

        void showOldPhone(String phoneNum);

        /**
         * In the activity, verifyType 1 targets the old-number container and 2 the new one; other
         * values do nothing.
         */
        void setVerifyButtonState(int verifyType, int state);

        /**
         * Sets the send-button text of the old-number container.
         */
        void showOldVerifyText(String waitText);

        void showNewVerifyText(String waitText);

        /**
         * Three mutually exclusive steps: current number, old-number check, new-number entry.
         */
        void showCurrent();

        void showVerify();

        void showNew();

        void showErrorMessage(int resId);

        /**
         * Display strings only; the user's choice comes back as an index through chooseAreaIndex.
         */
        void showAreaList(List<String> area);

        void changeAreaShow(String areaNum, String areaName);

        void closeAreaChoose();
    }

    interface Presenter extends IPresenter<View, Model> {

        void initData();

        void showBlur();

        void onAccountChange(String account);

        /**
         * Returning true means the back press was handled and the activity stays open.
         */
        boolean onBackPressed();

        /**
         * Called with both codes on every edit of either verify field.
         */
        void checkVerifyState(String firstVerify, String changeVerify);

        void onClickVerifySend();

        void onChangeClick();

        void changeOldNextBtnState(boolean isEnable);

        void changeNewNextBtnState(boolean isEnable);

        void showOldPhone(String phoneNum);

        void setVerifyButtonState(int verifyType, int state);

        void showOldVerifyText(String waitText);

        void showNewVerifyText(String waitText);

        void showCurrent();

        void showVerify();

        void showNew();

        void onClickOldVerifyNext(String verifyText);

        void onClickUpload();

        void showErrorMessage(int resId);

        void showAreaChoose();

        /**
         * The index is the position in the list last passed to showAreaList.
         */
        void chooseAreaIndex(int index);

        void closeAreaChoose();

        void showAreaList(List<String> area);

        void changeAreaShow(String areaNUm, String areaName);

        void clickCancelArea();
    }

    interface Model extends IModel<Presenter> {
        void initData();

        void onAccountChange(String account);

        /**
         * The result is passed back through Presenter.onBackPressed to the activity.
         */
        boolean onBackPressed();

        void checkVerifyState(String firstVerify, String changeVerify);

        void onClickVerifySend();

        void onChangeClick();

        void onClickOldVerifyNext(String verifyText);

        void onClickUpload();

        void showAreaChoose();

        void chooseAreaIndex(int index);

        void clickCancelArea();
    }
}
