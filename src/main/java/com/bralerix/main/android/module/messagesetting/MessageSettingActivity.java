/*
 * Shows the message notification settings screen and turns its clicks into presenter calls, while
 * the presenter and model push state back through the View methods. One layout holds two states:
 * the main settings list, and a second list of choices for either comment or private
 * notifications. showSecondList and showMainList swap which of the two containers is visible. Row
 * clicks open a second list, picking an item in it goes to presenter.selectOption, and the two
 * toggle images flip a switch. A back press first asks the presenter whether a second list was
 * open, so one press closes that list before the screen itself is left.
 */
package com.bralerix.main.android.module.messagesetting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ChooseListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.databean.ChooseBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 消息通知设置页面。
 */

public class MessageSettingActivity extends BaseActivity<MessageSettingPresenter> implements BaseListAdapter.OnItemClickListener<ChooseBean>, MessageSettingContract.View {
    @BindView(R.id.img_title_back)
    ImageView iconBack;

    @BindView(R.id.txt_title)
    TextView titleText;

    @BindView(R.id.container_messagesetting)
    LinearLayout messageSetting;

    @BindView(R.id.container_messagesetting_noti)
    RelativeLayout notiContainer;

    @BindView(R.id.container_messagesetting_comment)
    RelativeLayout commentContainer;

    @BindView(R.id.container_messagesetting_private)
    RelativeLayout privateContainer;

    @BindView(R.id.txt_messagesetting_comment)
    TextView currentComment;

    @BindView(R.id.txt_messagesetting_private)
    TextView currentPrivate;

    @BindView(R.id.img_messagesetting_voteover_toggle)
    ImageView voteOverToggle;

    @BindView(R.id.img_messagesetting_egg_toggle)
    ImageView eggToggle;

    @BindView(R.id.container_message_setting_second)
    RelativeLayout containerSecondList;

    @BindView(R.id.txt_message_setting_hint)
    TextView hintTextView;

    @BindView(R.id.list_message_setting_second)
    RecyclerView listMessageSecond;

    /**
     * Created on the first showSecondList call and reused afterwards for both the comment and the
     * private choice lists.
     */
    ChooseListAdapter adapter;

    @Override
    protected int getPageName() {
        return R.layout.activity_messagesetting_main;
    }

    /**
     * Every clickable view is wired to the shared clickListener before loading, since loadSettings
     * at once pushes the stored values into the bound views through the View methods.
     */
    @Override
    protected void initViews() {
        iconBack.setOnClickListener(clickListener);

        titleText.setText(R.string.activity_setting_message_title);

        notiContainer.setOnClickListener(clickListener);
        commentContainer.setOnClickListener(clickListener);
        privateContainer.setOnClickListener(clickListener);

        voteOverToggle.setOnClickListener(clickListener);
        eggToggle.setOnClickListener(clickListener);
        presenter.loadSettings();
    }

    /**
     * Routes clicks by view ID. The vote-over image sends MODE_COMMENT_FOLLOW and the egg image
     * MODE_PRIVATE_TOGGLE, which MessageSettingModel.toggleSwitch maps to its vote-over and egg
     * flags.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    onBackPressed();
                    break;
                case R.id.container_messagesetting_comment:
                    presenter.loadCommentOptions();
                    break;
                case R.id.container_messagesetting_private:
                    presenter.loadPrivateOptions();
                    break;
                case R.id.img_messagesetting_voteover_toggle:
                    presenter.toggleSwitch(MessageSettingModel.MODE_COMMENT_FOLLOW);
                    break;
                case R.id.img_messagesetting_egg_toggle:
                    presenter.toggleSwitch(MessageSettingModel.MODE_PRIVATE_TOGGLE);
                    break;
            }
        }
    };

    /**
     * pos is the zero-based row in the second list; the model adds one before storing it, so row 0
     * is saved as option 1.
     */
    @Override
    public void onItemClick(ChooseBean data, int pos) {
        presenter.selectOption(pos);
    }

    @Override
    public void onItemToggle(int position, boolean on) {

    }

    /**
     * Hides the main settings container and shows the choice list with the given hint; options
     * replaces whatever list the adapter showed before.
     */
    @Override
    public void showSecondList(String hintText, List<ChooseBean> options) {
        messageSetting.setVisibility(View.GONE);
        containerSecondList.setVisibility(View.VISIBLE);

        hintTextView.setText(hintText);
        // The adapter and divider decoration are set up only once, because addItemDecoration on
        // every call would add another decoration each time and draw stacked dividers. The adapter
        // also serves as the divider size and margin provider.
        if (adapter == null) {
            adapter = new ChooseListAdapter();
            adapter.setOnListItemClickListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            listMessageSecond.setLayoutManager(manager);
            listMessageSecond.setAdapter(adapter);

            listMessageSecond.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(adapter)
                    .marginProvider(adapter)
                    .build());
        }

        adapter.setItems(options);
    }

    @Override
    public void showMainList() {
        messageSetting.setVisibility(View.VISIBLE);
        containerSecondList.setVisibility(View.GONE);
    }

    @Override
    public void showCommentSetting(String name) {
        currentComment.setText(name);
    }

    @Override
    public void showPrivateSetting(String name) {
        currentPrivate.setText(name);
    }

    /**
     * Only the drawable changes here; the on/off state lives in the model, which flips it and then
     * calls back with the new value.
     */
    @Override
    public void setVoteOverToggle(boolean flag) {
        if (flag) {
            voteOverToggle.setImageResource(R.drawable.open_toggle);
        } else {
            voteOverToggle.setImageResource(R.drawable.close_toggle);
        }
    }

    @Override
    public void setEggToggle(boolean flag) {
        if (flag) {
            eggToggle.setImageResource(R.drawable.open_toggle);
        } else {
            eggToggle.setImageResource(R.drawable.close_toggle);
        }
    }

    /**
     * consumePendingChange returns true when a second list was showing and has just been switched
     * back to the main list; only when it returns false does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (!presenter.consumePendingChange()) {
            super.onBackPressed();
        }
    }
}
