/*
 * Declares the chat screen's three roles: the model loads messages and hands them to the
 * presenter's showChatData, which passes them to the view; the presenter's initData starts this
 * chain.
 */
package com.bralerix.main.android.module.chat;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.ChatItemBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface ChatContract {

    interface View extends MvpView<Presenter> {
        void showChatData(List<ChatItemBean> chatItemBeanList);
    }

    interface Presenter extends IPresenter<View, Model> {
        void showChatData(List<ChatItemBean> chatItemBeanList);

        void initData();
    }

    interface Model extends IModel<Presenter> {
        void initData();
    }
}
