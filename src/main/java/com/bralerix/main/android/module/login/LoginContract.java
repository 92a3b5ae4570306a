/*
 * Declares the three roles of the login MVP: View draws state, Model holds the area choice and
 * runs the login, and Presenter sits between them. Presenter carries traffic in both directions.
 * User actions such as login, showAreaChoose and chooseAreaIndex go to the Model, while results
 * such as showAreaList, showErrorMessage and loginSuccess go to the View. onBackPressed returns
 * true when the back press was consumed.
 */
package com.bralerix.main.android.module.login;

import android.support.annotation.StringRes;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface LoginContract {

    interface View extends MvpView<Presenter>{
        void changeLoginButtonState(boolean isEnable);

        void showLoginToast(String toast);

        void showBlur();

        void closeAreaChoose();

        void showAreaList(List<String> list);

        void changeAreaShow(String num,String area);

        void showLoading(@StringRes int resId);

        void loginSuccess();

        void dismissDialog();

        void showErrorMessage(int msgResId);
    }

    interface Model extends IModel<Presenter>{
        void login(String mob,  String secret);

        void showAreaChoose();

        void clickCancelArea();

        void chooseAreaIndex(int index);

        boolean onBackPressed();

        void onAccountChange(String num);


    }

    interface Presenter extends IPresenter<View,Model>{

        void login(String mob,  String secret);

        /**
         * Takes the raw field texts; the presenter turns them into a single enabled flag for the
         * View.
         */
        void changeLoginButtonState(String mob, String secret);

        void showAreaChoose();

        void closeAreaChoose();

        void clickCancelArea();

        void showAreaList(List<String> list);

        void chooseAreaIndex(int index);

        void changeAreaShow(String num, String area);

        void showLoading(@StringRes int resId);

        void showErrorMessage(int msgResId);

        void loginSuccess();

        void dismissDialog();

        boolean onBackPressed();

        void onAccountChange(String num);
    }
}
