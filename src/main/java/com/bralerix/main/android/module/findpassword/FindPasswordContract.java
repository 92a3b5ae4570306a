/*
 * Declares the three roles of the find-password screen and the calls each may make on another. The
 * presenter forwards user actions (clicks, back presses, typed account text) to the Model, the
 * Model reports results through the Presenter's display-style methods, and the Presenter relays
 * them to the View. Many names therefore appear twice, once as an action on Model and once as a
 * callback on Presenter or View. The generic parameters on IModel, MvpView and IPresenter fix
 * which side holds which.
 */
package com.bralerix.main.android.module.findpassword;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public class FindPasswordContract {

    /**
     * Package-private, so only types in this package can implement or use it; its methods take raw
     * input such as phone text or list positions and decide what is shown next.
     */
    interface Model extends IModel<Presenter> {

        void sendVerifyCode();

        void onClickBottom(String phone);

        void getChooseList();

        void chooseSelection(int position);

        void refreshChooseList();

        void changeSelection(int position);

        void showSendMail();

        /**
         * The implementation returns true when it consumed the press by closing a panel or ending
         * the flow, and false to let default back handling run.
         */
        boolean onBackPressed();

        void onClickProblem();

        void onClickRefresh();

        void showAreaChoose();

        void chooseAreaIndex(int location);

        void clickCancelArea();

        void onAccountChange(String temp);
    }

    interface View extends MvpView<Presenter> {
        void showSecondStep();

        void showVerifyText(String time);

        void changeEnableVerifyState(boolean enable);

        void changeNextBtnState(boolean enable);

        /**
         * Takes a string resource id, the form the Model passes as R.string values, while the
         * overload below takes ready text.
         */
        void showErrorMessage(int tvId);

        void showChooseListData(List<String> list);

        void clearBallotChoose();

        void showErrorMessage(String tvStr);

        void changeShowSendMail(boolean isShow);

        void problemFinish();

        void showUserListData(List<UserBean> datas);

        void changeChooseButtonState(boolean enable);

        void showSendVerifyText();

        void closeAreaChoose();

        void showAreaList(List<String> dataList);

        void changeAreaShow(String number, String area);

        void showBlur();
    }

    interface Presenter extends IPresenter<View, Model> {
        void sendVerifyCode();

        void showVerify();

        void checkVerifyCode(String verifyText);

        void onClickBottom(String phone);

        void showSecondStep(List<String> dataLists);

        void chooseSelection(int position);

        void refreshChooseList();

        void changeSelection(int position);

        void showSendMail();

        boolean onBackPressed();

        void clearBallotChoose();

        void showChooseListData(List<String> datas);

        void showVerifyText(String time);

        void changeEnableVerifyState(boolean enable);

        void showSecondStep();

        void showErrorMessage(int id);

        /**
         * Takes the current text rather than a flag, whereas the View's changeNextBtnState takes a
         * boolean.
         */
        void changeNextButtonState(String tvStr);

        void onClickRefresh();

        void showAreaChoose();

        void changeShowSendMail(boolean isShow);

        void chooseAreaIndex(int location);

        void clickCancelArea();

        void showAreaList(List<String> dataList);

        void closeAreaChoose();

        void changeAreaShow(String number, String area);

        void problemFinish();

        void showUserListData(List<UserBean> datas);

        void onAccountChange(String temp);

        void changeChooseButtonState(boolean enable);
    }
}
