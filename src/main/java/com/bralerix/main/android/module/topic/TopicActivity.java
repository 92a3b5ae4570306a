/*
 * Shows a topic's list of ballots with pull-to-refresh, a title bar and a collapsible filter panel
 * of state and time options, and hands every user action except Back to mPresenter. initView wires
 * the listeners, builds the RecyclerView adapter and finally calls initData with the TOPIC_ID
 * extra; after that the presenter drives the screen only through the TopicContract.View methods.
 * Clicks funnel through one shared listener that turns each view id into a presenter call with an
 * int code. The presenter sends the chosen code back through changeStateShow or changeTimeShow,
 * which restyle the options through changeTextShow.
 */
package com.bralerix.main.android.module.topic;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.VoteListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.BottomController;
import com.bralerix.main.android.databean.BallotDetailBean;

import java.util.List;

public class TopicActivity extends BaseActivity<TopicPresenter> implements TopicContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.img_title_right)
    ImageView rightTitleImage;
    @BindView(R.id.container_topic_setting)
    RelativeLayout settingContainer;

    @BindView(R.id.swipe_topic)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_topic)
    RecyclerView mostNewList;

    @BindView(R.id.txt_topic_state_progressing)
    TextView progressingTxt;
    @BindView(R.id.txt_topic_state_finish)
    TextView finishTxt;
    @BindView(R.id.txt_topic_time_today)
    TextView todayTxt;
    @BindView(R.id.txt_topic_time_onemonth)
    TextView oneMonthTxt;
    @BindView(R.id.txt_topic_time_all)
    TextView allTxt;
    @BindView(R.id.btn_topic_setting)
    Button settingConfimBtn;

    /**
     * Text colour for a selected filter option; unselected ones use mDefSettingItemColor.
     */
    private int mChooseSettingItemColor = Color.BLACK;
    /**
     * Read from R.color.disable_color in initView; until then it is 0, so a changeTextShow or
     * changeSettingConfirmState call made before initView would paint the text fully transparent.
     */
    private int mDefSettingItemColor;
    private VoteListAdapter mMostNewAdapter;
    /**
     * Shared by every clickable view and dispatched on view id, so a view registered here without
     * a matching case does nothing when clicked.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_title_back:
                    TopicActivity.this.finish();
                    break;
                case R.id.txt_topic_state_progressing:
                    // State codes are 1 for progressing and 2 for finished, the same values
                    // changeStateShow accepts.
                    mPresenter.onClickState(1);
                    break;
                case R.id.txt_topic_state_finish:
                    mPresenter.onClickState(2);
                    break;
                case R.id.txt_topic_time_today:
                    // Time codes 10, 11 and 12 stand for today, one month and all, matching the
                    // cases in changeTimeShow.
                    mPresenter.onClickTime(10);
                    break;
                case R.id.txt_topic_time_onemonth:
                    mPresenter.onClickTime(11);
                    break;
                case R.id.txt_topic_time_all:
                    mPresenter.onClickTime(12);
                    break;
                case R.id.btn_topic_setting:
                    mPresenter.onSettingConfirmClick();
                    break;
                case R.id.img_title_right:
                    mPresenter.onClickTitleRight();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topic_main;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is visible before any data is shown and stays until the presenter calls
        // setRefreshing(false).
        swipeRefreshLayout.setRefreshing(true);
        mDefSettingItemColor = getResources().getColor(R.color.disable_color);
        iconBack.setOnClickListener(mOnClickListener);
        // The title comes from the TOPIC_KEY extra; if that extra is absent the title shows
        // nothing.
        titleText.setText(getIntent().getStringExtra("TOPIC_KEY"));
        rightTitleImage.setVisibility(View.VISIBLE);
        rightTitleImage.setImageResource( R.drawable.add_icon );
        rightTitleImage.setOnClickListener(mOnClickListener);

        progressingTxt.setOnClickListener(mOnClickListener);
        finishTxt.setOnClickListener(mOnClickListener);
        todayTxt.setOnClickListener(mOnClickListener);
        oneMonthTxt.setOnClickListener(mOnClickListener);
        allTxt.setOnClickListener(mOnClickListener);
        settingConfimBtn.setOnClickListener(mOnClickListener);

        // Replaces the add_icon set above, so the title-right image starts as the closed-panel
        // icon that changeShowSettingState(false) also uses.
        rightTitleImage.setImageResource(R.drawable.home_choose);
        // The bottom callback is forwarded as onNewSlideToBottom; nothing in this activity
        // triggers onRecommendSlideToBottom.
        mostNewList.addOnScrollListener(new BottomController(mostNewList, new BottomController.OnBottomListener() {
            @Override
            public void onSlideToBottom() {
                mPresenter.onNewSlideToBottom();
            }
        }));
        mMostNewAdapter = new VoteListAdapter(TopicActivity.this);
        mMostNewAdapter.setChoiceClickListener(new VoteListAdapter.OnChoiceClickListener() {
            @Override
            public void onChoiceClick(int position, String ballotid, String choiceID) {
                mPresenter.onChoiceClick(position, ballotid, choiceID);
            }
        });
        mMostNewAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<BallotDetailBean>() {
            @Override
            public void onItemClick(BallotDetailBean data, int position) {
                // Only the position reaches the presenter, not the clicked bean, so the presenter
                // has to map the position onto its own list; the activity is passed along with it.
                mPresenter.onItemClick(TopicActivity.this, position);
            }
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        mostNewList.setLayoutManager(layoutManager1);
        mostNewList.setAdapter(mMostNewAdapter);

        // Called last so that the adapter and all listeners exist before the presenter can answer;
        // calling it before the adapter is created would let a synchronous showMostNewData reach a
        // null mMostNewAdapter.
        mPresenter.initData(getIntent().getStringExtra("TOPIC_ID"));
    }

    @Override
    public void showRecommendData(List<BallotDetailBean> dataBeanList) {

    }

    @Override
    public void showMostNewData(List<BallotDetailBean> dataBeanList) {
        mMostNewAdapter.setDataList(dataBeanList);
    }

    @Override
    public void changeShowSettingState(boolean state) {
        // True opens the filter panel and swaps in the clicked icon; false hides it with GONE, so
        // it takes no layout space.
        if (state) {
            settingContainer.setVisibility(View.VISIBLE);
            rightTitleImage.setImageResource( R.drawable.home_choose_clicked );
        } else {
            settingContainer.setVisibility(View.GONE);
            rightTitleImage.setImageResource( R.drawable.home_choose );
        }
    }

    @Override
    public void changeStateShow(int enable) {
        // Exclusive selection: for example, 2 restyles finished as chosen and progressing as
        // default, and -1 resets both. Any other value matches no case and leaves both options as
        // they were.
        switch (enable) {
            case 1:
                changeProgressingShow(true);
                changeFinishShow(false);
                break;
            case 2:
                changeProgressingShow(false);
                changeFinishShow(true);
                break;
            case -1:
                changeProgressingShow(false);
                changeFinishShow(false);
                break;
        }
    }

    @Override
    public void changeTimeShow(int enable) {
        // Same pattern for the time row: 11 gives oneMonthTxt the chosen background and black text
        // and resets today and all; -1 resets all three, and unknown codes change nothing.
        switch (enable) {
            case 10:
                changeTodayShow(true);
                changeOneMonthShow(false);
                changeAllShow(false);
                break;
            case 11:
                changeTodayShow(false);
                changeOneMonthShow(true);
                changeAllShow(false);
                break;
            case 12:
                changeTodayShow(false);
                changeOneMonthShow(false);
                changeAllShow(true);
                break;
            case -1:
                changeTodayShow(false);
                changeOneMonthShow(false);
                changeAllShow(false);
                break;
        }
    }

    @Override
    public void changeSettingConfirmState(boolean state) {
        // Only the look changes here; the button keeps its click listener in both states, so
        // confirm clicks reach the presenter even when it is styled as disabled.
        if (state) {
            settingConfimBtn.setBackgroundResource(R.drawable.enable_button_bg);
            settingConfimBtn.setTextColor(Color.BLACK);
        } else {
            settingConfimBtn.setBackgroundResource(R.drawable.topic_setting_confirm_bg);
            settingConfimBtn.setTextColor(mDefSettingItemColor);
        }
    }

    @Override
    public void setRefreshing(boolean state) {
        swipeRefreshLayout.setRefreshing(state);
    }

    private void changeProgressingShow(boolean enable) {
        changeTextShow(progressingTxt, enable);
    }

    private void changeFinishShow(boolean enable) {
        changeTextShow(finishTxt, enable);
    }

    private void changeTodayShow(boolean enable) {
        changeTextShow(todayTxt, enable);
    }

    private void changeOneMonthShow(boolean enable) {
        changeTextShow(oneMonthTxt, enable);
    }

    private void changeAllShow(boolean enable) {
        changeTextShow(allTxt, enable);
    }

    /**
     * Selection is shown only by background and text colour, not by View state, so the activity
     * holds no record of which option is chosen.
     */
    private void changeTextShow(TextView textView, boolean enable) {
        if (enable) {
            textView.setBackgroundResource(R.drawable.topic_item_choose_bg);
            textView.setTextColor(mChooseSettingItemColor);
        } else {
            textView.setBackgroundResource(R.drawable.topic_item_bg);
            textView.setTextColor(mDefSettingItemColor);
        }
    }

    @Override
    public void onRefresh() {
        // A user pull goes straight to the presenter; the spinner stays until the presenter calls
        // setRefreshing(false).
        mPresenter.onRefresh();
    }
}
