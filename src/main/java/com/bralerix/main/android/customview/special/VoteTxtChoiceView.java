/*
 * Displays one text-only vote option, switching between an unvoted state (option text and vote
 * button) and a voted state (vote count, rounded percentage and animated progress bar). The child
 * views are found by id in onFinishInflate, so setData and resetContent need an inflated layout
 * first. setData shows the result at once or shows the button. resetContent fills the same views
 * while hidden and leaves show and hide to switch visibility.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;

/**
 * 纯文字选项显示，
 * 选项文字显示，投票进度显示，未投票显示投票按钮，已投票显示投票结果
 */

public class VoteTxtChoiceView extends BaseVoteChoiceLayer {
    /**
     * Grey used for both the bar and the text of options whose id does not match.
     */
    private static final int NOT_VOTE_TXT_COLOR = 0xFF484848;
    private ViewGroup mVotedLayout;
    private TextView mChoiceTxt;
    private TextView mVotedNumTxt;
    private TextView mPercentTxt;
    private AnimaProgressBar mProgressView;
    /**
     * Theme color for the matching option's bar; final, and set in the three-argument constructor
     * that the other two constructors chain to.
     */
    private final int FOREGROUND_DEF_COLOR;
    private ZoomOutVoteButton mVoteBtn;
    /**
     * Format string that receives the option's count; a field initializer runs after the View
     * superclass constructor, so getResources is already usable here.
     */
    private String mVotedNumString = getResources().getString(R.string.svote_votednum);
    private String mCurrId;

    public VoteTxtChoiceView(Context context) {
        this(context, null);
    }

    public VoteTxtChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteTxtChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FOREGROUND_DEF_COLOR = ColorUtil.getColor(context, R.color.main_color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChoiceTxt = (TextView) findViewById(R.id.svote_txt_choice_content);
        mVoteBtn = (ZoomOutVoteButton) findViewById(R.id.svote_text_zoom_out_btn);
        mVotedLayout = (ViewGroup) findViewById(R.id.svote_txt_vote_result_layer);
        mVotedNumTxt = (TextView) findViewById(R.id.svote_txt_choice_num);
        mPercentTxt = (TextView) findViewById(R.id.svote_txt_choice_percent);
        mProgressView = (AnimaProgressBar) findViewById(R.id.svote_txt_anim_progrees);
    }


    /**
     * @param progress 进度百分比
     * @param isVoted 此主题类型是不是以投票
     * @param isChoosed  是否是我选择的
     */
    public void setData(OptionBean budata, float progress, boolean isVoted, boolean isChoosed, long mTopicId) {
        mChoiceTxt.setText(budata.getChoicecontent());
        // Either flag switches to the result view; only when both are false does the vote button
        // stay visible.
        if (isVoted || isChoosed){
            mVoteBtn.setVisibility(GONE);
            mVotedLayout.setVisibility(VISIBLE);
            mVoteBtn.setVisibility(GONE);
            String numString = String.format(mVotedNumString,budata.getCountNum());
            mVotedNumTxt.setText(numString);
            // Math.rint rounds halves to the even neighbour, so 12.5 shows as 12% and 13.5 as 14%.
            int p = (int) Math.rint(progress);
            mPercentTxt.setText(p+"%");
            // The long id is compared as its decimal string, so 42 matches an option id of "42".
            mCurrId = String.valueOf(mTopicId);
            if (TextUtils.equals(budata.getId(), mCurrId)) {
                mProgressView.setFgColor(FOREGROUND_DEF_COLOR);
                setTextFont(0xFF000000,true);
            }
            else {
                mProgressView.setFgColor(NOT_VOTE_TXT_COLOR);
                setTextFont(NOT_VOTE_TXT_COLOR,false);
            }
            mProgressView.initVelocity(progress);
            mProgressView.doProgressAnim();
        }else{
            mVoteBtn.setVisibility(VISIBLE);
            mVotedLayout.setVisibility(GONE);
        }
    }

    @Override
    public void resetContent(OptionBean budata, float progress, String currId){
        // Hides everything first so the new values are filled in while invisible; the bar only
        // gets its velocity here, with no animation started.
        hide();
        mChoiceTxt.setText(budata.getChoicecontent());
        String numString = String.format(mVotedNumString,budata.getCountNum());
        mVotedNumTxt.setText(numString);
        int p = (int) Math.rint(progress);
        mPercentTxt.setText(p+"%");
        mProgressView.initVelocity(progress);
        if (TextUtils.equals(budata.getId(), currId)){
            mProgressView.setFgColor(FOREGROUND_DEF_COLOR);
            setTextFont(0xFF000000,true);
        }
        else{
            mProgressView.setFgColor(NOT_VOTE_TXT_COLOR);
            setTextFont(NOT_VOTE_TXT_COLOR,false);
        }

    }

    @Override
    public AnimaProgressBar getProgressView() {
        return mProgressView;
    }

    @Override
    public ZoomOutVoteButton getVoteBtn() {
        return mVoteBtn;
    }

    @Override
    public void show() {
        // Result state: option text and result layer visible, vote button INVISIBLE so it still
        // keeps its space.
        ViewUtils.setVisibleOrInvisible(mChoiceTxt,View.VISIBLE);
        ViewUtils.setVisibleOrInvisible(mVotedLayout,View.VISIBLE);
        ViewUtils.setVisibleOrInvisible(mVoteBtn,View.INVISIBLE);
    }

    /**
     * Applies one color and boldness to the option text, percentage and count together so the
     * three always match.
     */
    private void setTextFont(int color , boolean isBold) {
        setTextView(mChoiceTxt, color, isBold);
        setTextView(mPercentTxt, color, isBold);
        setTextView(mVotedNumTxt, color, isBold);
    }

    @Override
    public void hide() {
        ViewUtils.setVisibleOrInvisible(mChoiceTxt,INVISIBLE);
        ViewUtils.setVisibleOrInvisible(mVotedLayout,INVISIBLE);
        ViewUtils.setVisibleOrInvisible(mVoteBtn,INVISIBLE);
    }
}
