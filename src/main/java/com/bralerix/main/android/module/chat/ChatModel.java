/*
 * Builds a fixed four-message conversation in memory and pushes it to the presenter at once. The
 * messages alternate between the other side and the user, starting with the other side.
 */
package com.bralerix.main.android.module.chat;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.ChatItemBean;

import java.util.ArrayList;
import java.util.List;

public class ChatModel extends BaseModel<ChatContract.Presenter> implements ChatContract.Model {

    private List<ChatItemBean> mChatItemBeenList;

    public ChatModel(ChatContract.Presenter presenter, ICache iCache) {
        super(presenter, iCache);
    }

    @Override
    public void initData() {
        // Each call starts a new list, so repeated calls replace the data rather than piling up
        // duplicates.
        mChatItemBeenList = new ArrayList<>();
        ChatItemBean bean = new ChatItemBean();
        bean.content = "你好哇～我在跟你讲一段废话而已";
        bean.isSelf = false;

        ChatItemBean b1 = new ChatItemBean();
        b1.content = "哦，我知道了";
        b1.isSelf = true;

        ChatItemBean b2 = new ChatItemBean();
        b2.content = "你好哇～我在跟你讲一段废话而已看看两段文字的样子";
        b2.isSelf = false;

        ChatItemBean b3 = new ChatItemBean();
        b3.content = "你好哇～我在跟你讲一段废话而已";
        b3.isSelf = true;

        mChatItemBeenList.add(bean);
        mChatItemBeenList.add(b1);
        mChatItemBeenList.add(b2);
        mChatItemBeenList.add(b3);

        // This calls back synchronously, so the view already has the list before initData returns.
        mPresenter.showChatData(mChatItemBeenList);
    }
}
