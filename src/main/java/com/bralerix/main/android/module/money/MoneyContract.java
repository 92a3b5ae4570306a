/*
 * Declares the three roles of the money screen and the calls each one accepts. The Presenter
 * repeats the Model's input methods and the View's display methods. View events pass from View to
 * Presenter to Model, and results pass from Model to Presenter to View, so the two ends never
 * refer to each other directly.
 */
package com.bralerix.main.android.module.money;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.MoneyPayTypeBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface MoneyContract {
    interface Model extends IModel<Presenter> {

        void initData();

        void onContentChange(String num, String size, String content);

        void onClickUpload();

        /**
         * Returns true when the back press was consumed; the activity finishes only on false.
         */
        boolean onBackPress();

        void choosePayIndex(int index);

        void onClickPay();

        void onSecretChange(String secret);

        void onClickSecretCancel();

        void onClickPayCancel();
    }

    interface View extends MvpView<Presenter> {
        void showMoney(String money);

        void changeUploadBtnState(boolean enable);

        /**
         * The activity uses money and dataList only when show is true, and ignores them when
         * hiding.
         */
        void changePayTypeShowState(boolean show, String money, List<MoneyPayTypeBean> dataList);

        void changePayTypeBtnState(boolean enable);

        void changeSecretContainerState(boolean show);

        /**
         * position is the number of secret characters already entered, and it drives the
         * indicator.
         */
        void changeSecretCurrentIndex(int position);
    }

    interface Presenter extends IPresenter<View,Model> {

        void initData();

        void onContentChange(String num, String size, String content);

        void showMoney(String money);

        void onClickUpload();

        void changeUploadBtnState(boolean enable);

        void changePayTypeShowState(boolean show, String money, List<MoneyPayTypeBean> dataList);

        boolean onBackPress();

        void choosePayIndex(int index);

        void onClickPay();

        void changePayTypeBtnState(boolean enable);

        void onSecretChange(String secret);

        void changeSecretContainerState(boolean show);

        void changeSecretCurrentIndex(int position);

        void onClickSecretCancel();

        void onClickPayCancel();
    }
}
