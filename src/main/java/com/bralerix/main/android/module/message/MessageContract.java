/*
 * Defines the three roles of the message list screen. The view renders the message list, the
 * edit-mode layout and the select-all image. The presenter takes user actions from the view and
 * hands results back. The model holds the list and carries out each action. Most presenter actions
 * mirror a model method of the same name, while showMessageData, changeShowEditState and
 * changeAllImgState carry results from the model through the presenter to the view.
 */
package com.bralerix.main.android.module.message;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface MessageContract {

    interface View extends MvpView<Presenter> {

        void showMessageData(List<MessagePushDataBean> dataBeanList);

        void changeShowEditState(boolean editState);

        void changeAllImgState(boolean checkState);
    }

    interface Presenter extends IPresenter<View, Model>{
        void initData();

        void showMessageData(List<MessagePushDataBean> dataBeanList);

        void onClickEdit();

        void onClickCancel();

        /**
         * Positions here and in the other row actions are indices into the list most recently
         * passed to showMessageData.
         */
        void onCheckBoxClick(int position);

        void changeShowEditState(boolean editState);

        void onReadClick(int position);

        void onDeleteClick(int position);

        void onClickDelete();

        void onClickAll();

        void onClickHasRead();

        void changeAllImgState(boolean checkState);

        void onItemClick(Activity activity, int position);

        /**
         * In MessageModel this detaches the model from incoming push messages.
         */
        void onDestory();
    }
    interface Model extends IModel<Presenter>{
        void initData();

        void onClickEdit();

        void onClickCancel();

        void onCheckBoxClick(int position);

        void onReadClick(int position);

        void onDeleteClick(int position);

        void onClickDelete();

        void onClickAll();

        void onClickHasRead();

        void onItemClick(Activity activity, int position);

        void onDestory();
    }
}
