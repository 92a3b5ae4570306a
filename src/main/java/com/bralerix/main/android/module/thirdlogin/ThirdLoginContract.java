/*
 * Declares the MVP roles for third-party login. The Model starts a platform login and receives
 * activity results, and the Presenter relays both to the Model. The Presenter also repeats each
 * View method, so results found by the Model travel through the Presenter to the View rather than
 * reaching the View directly.
 */
package com.bralerix.main.android.module.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ThirdLoginContract {

    /**
     * Implemented by ThirdLoginActivity, which receives every message as a string resource id
     * rather than text.
     */
    interface View extends MvpView<Presenter> {

        /**
         * 显示错误信息
         */
        void showErrorMessage(int message);

        /**
         * 跳转到绑定手机界面
         */
        void showBindPhone(Bundle userInfo);

        /**
         * 显示加载对话框
         */
        void showLoading(int message);

        /**
         * 释放加载对话框
         */
        void dismissDialog();

        /**
         * 登陆成功
         */
        void onThirdLoginSuccess();
    }

    /**
     * The Model is the only role that talks to the login SDK and the server. It reports back only
     * through the Presenter methods declared below.
     */
    interface Model extends IModel<Presenter> {


        /**
         * 第三方行为结束处理函数
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 登陆到第三方平台
         * @param platform
         */
        void onLoginPlatform(Activity activity, SHARE_MEDIA platform);

    }

    /**
     * Every method here after the first two mirrors a View method, so an implementation can
     * forward each one to its view unchanged.
     */
    interface Presenter extends IPresenter<View, Model> {
        /**
         * 第三方登陆返回处理回调
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 登陆到第三方平台
         * @param platform
         */
        void onLoginPlatform(Activity activity,SHARE_MEDIA platform);

        /**
         * 显示登陆错误
         * @param message
         */
        void showErrorMessage(int message);

        /**
         * 跳转到绑定手机界面
         */
        void showBindPhone(Bundle userInfo);

        /**
         * 登陆成功
         */
        void onThirdLoginSuccess();


        /**
         * 显示加载对话框
         */
        void showLoading(int message);

        /**
         * 释放加载对话框
         */
        void dismissDialog();

    }
}
