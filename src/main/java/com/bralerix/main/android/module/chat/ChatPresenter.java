/*
 * Relays the chat data: initData asks the model, and the model's callback showChatData is
 * forwarded to the view. setView and initModel must both have run before initData, since it uses
 * mView and mModel.
 */
package com.bralerix.main.android.module.chat;

import com.bralerix.main.android.databean.ChatItemBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class ChatPresenter extends BasePresenter<ChatContract.View, ChatContract.Model> implements ChatContract.Presenter {
    @Override
    public void setView(ChatContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model gets this presenter for its callback and a cache taken from the application
        // context.
        mModel = new ChatModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void showChatData(List<ChatItemBean> chatItemBeanList) {
        mView.showChatData(chatItemBeanList);
    }

    @Override
    public void initData() {
        mModel.initData();
    }
}
