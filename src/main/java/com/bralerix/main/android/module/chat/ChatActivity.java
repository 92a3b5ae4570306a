/*
 * Shows a chat screen: the title takes an unread count from the launching intent, the back icon
 * closes the screen, and a vertical list shows messages. initView builds the adapter and attaches
 * it before asking the presenter for data. The model then answers synchronously through the
 * presenter into showChatData, which hands the list to the adapter.
 */
package com.bralerix.main.android.module.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ChatAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.databean.ChatItemBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ChatActivity extends BaseActivity<ChatPresenter> implements ChatContract.View {
    @BindView(R.id.img_chat_title_back)
    ImageView iconBack;

    @BindView(R.id.txt_chat_title_message_num)
    TextView numTextView;

    @BindView(R.id.txt_chat_title_username)
    TextView userTextView;

    @BindView(R.id.img_chat_title_userinfo)
    ImageView userInfoIcon;

    @BindView(R.id.list_chat)
    RecyclerView chatRecyclerView;

    private ChatAdapter mChatAdapter;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_chat_title_back:
                    ChatActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_main;
    }

    @Override
    protected void initView() {
        // A missing extra yields 0, and only a positive count is shown: 3 becomes "(3)", while 0
        // leaves the layout's own text in place.
        int num = getIntent().getIntExtra("MESSAGE_NUM_KEY", 0);
        if (num > 0)
            numTextView.setText("(" + num + ")");
        iconBack.setOnClickListener(mOnClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        mChatAdapter = new ChatAdapter();
        // The adapter supplies both the divider size and the drawable, so it must be built before
        // this decoration.
        chatRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeProvider(mChatAdapter)
                .drawableProvider(mChatAdapter)
                .build());
        chatRecyclerView.setAdapter(mChatAdapter);
        // This must come after the adapter is created, because the data returns synchronously into
        // showChatData, which uses mChatAdapter.
        mPresenter.initData();
    }

    @Override
    public void showChatData(List<ChatItemBean> chatItemBeanList) {
        mChatAdapter.setDataList(chatItemBeanList);
    }
}
