/*
 * Shows one option of an image vote in one of two states. In the unvoted state it shows a caption
 * and a vote button. After a vote it shows a results layer with the vote count, a rounded
 * percentage and an animated progress bar. setData picks the state; the option whose id matches
 * the chosen id gets the highlight colour and bold text. resetContent refills the result values
 * after hiding everything, and show and hide switch all four main children together.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.RoundedImageView;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;
import com.bralerix.main.android.util.ImageLoader;

/**
 * 图片投票
 */
public class VoteImgChoiceView extends BaseVoteChoiceLayer {
    private static final int FOREGROUND_WHITE_COLOR = 0xFFFFFFFF;
    /**
     * Resolved from the context in the constructor, so it is a final instance field rather than a
     * static one.
     */
    private final int FOREGROUND_SELETED_COLOR;

    private String mCurrId;

    private View mVoteLayer;
    private TextView mContentTxt;

    private RoundedImageView mImgContent;

    private ZoomOutVoteButton mVoteBtn;
    private AnimaProgressBar mProgressView;

    private TextView mVoteNumTxt;
    private TextView mContentVotedTxt;
    private TextView mPercentTxt;
    /**
     * Field initialisers run after the superclass constructor, so getResources is available here;
     * the string formats the vote count.
     */
    private String mVotedNumString = getResources().getString(R.string.svote_votednum);

    public VoteImgChoiceView(Context context) {
        this(context, null);
    }

    public VoteImgChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteImgChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FOREGROUND_SELETED_COLOR = ColorUtil.getColor(context, R.color.main_color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImgContent = (RoundedImageView) findViewById(R.id.item_svote_img);
        mContentTxt = (TextView) findViewById(R.id.item_svote_content);
        mVoteBtn = (ZoomOutVoteButton) findViewById(R.id.item_svote_choice_vote);
        mVoteLayer = findViewById(R.id.item_svote_vote_layer);
        mContentVotedTxt = (TextView) findViewById(R.id.item_svote_content_voted);
        mPercentTxt = (TextView) findViewById(R.id.item_svote_num_percent);
        mVoteNumTxt = (TextView) findViewById(R.id.item_svote_num);
        mProgressView = (AnimaProgressBar) findViewById(R.id.svote_img_choice_progrees);
        // The bar background stays white; only the foreground colour changes per option.
        mProgressView.setBgColor(FOREGROUND_WHITE_COLOR);
    }

    public void setData(OptionBean optionBean, float percent, boolean isVoted, boolean isChoosed, long choiceId, boolean isImgHidden) {
        // The image is loaded even when it is about to be hidden.
        ImageLoader.getInstance().display(optionBean.getPicurl(), mImgContent);
        // When the image is hidden, nothing else is updated, and the other children keep their
        // earlier state.
        if (isImgHidden) {
            mImgContent.setVisibility(View.INVISIBLE);
        } else {
            // The vote button shows only while the user has neither voted nor chosen; either flag
            // switches the row to results.
            if (!isVoted && !isChoosed) {
                mVoteLayer.setVisibility(GONE);
                mContentTxt.setVisibility(VISIBLE);
                mVoteBtn.setVisibility(VISIBLE);
                mContentTxt.setText(optionBean.getChoicecontent());
            } else {
                mVoteLayer.setVisibility(VISIBLE);
                mContentTxt.setVisibility(GONE);
                mVoteBtn.setVisibility(GONE);
                mContentVotedTxt.setText(optionBean.getChoicecontent());
                String numText = String.format(mVotedNumString, optionBean.getCountNum());
                mVoteNumTxt.setText(numText);
                // Math.rint rounds halves to even: 12.5 gives 12, 13.5 gives 14 and 12.6 gives 13.
                int percentNum = (int) Math.rint(percent);
                mPercentTxt.setText(percentNum + "%");
                // The chosen id is compared as decimal text against the option's string id, so 42L
                // matches "42".
                mCurrId = String.valueOf(choiceId);
                // TextUtils.equals is true when both ids are null, and false when only one of them
                // is.
                if (TextUtils.equals(optionBean.getId(), mCurrId)) {
                    mProgressView.setFgColor(FOREGROUND_SELETED_COLOR);
                    setTextFont(0xFF000000, true);
                } else {
                    mProgressView.setFgColor(FOREGROUND_WHITE_COLOR);
                    setTextFont(0xFF484848, false);
                }
                // The bar receives the raw, unrounded percent before its animation is started.
                mProgressView.initVelocity(percent);
                mProgressView.doProgressAnim();
            }
        }
    }

    /*重置进度条*/
    @Override
    public void resetContent(OptionBean optionBean, float percent, String currId) {
        // Everything is hidden first, so a later show call must reveal the refreshed values.
        hide();
        mContentTxt.setText(optionBean.getChoicecontent());
        String numText = String.format(mVotedNumString, optionBean.getCountNum());
        mVoteNumTxt.setText(numText);
        int percentNum = (int) Math.rint(percent);
        mPercentTxt.setText(percentNum + "%");
        mProgressView.initVelocity(percent);
        if (TextUtils.equals(optionBean.getId(), currId)) {
            mProgressView.setFgColor(FOREGROUND_SELETED_COLOR);
            setTextFont(0xFF000000, true);
        } else {
            mProgressView.setFgColor(FOREGROUND_WHITE_COLOR);
            setTextFont(0xFF484848, false);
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
        // The shown state keeps the vote button invisible, so it always displays results.
        ViewUtils.setVisibleOrInvisible(mContentTxt, VISIBLE);
        ViewUtils.setVisibleOrInvisible(mVoteLayer, VISIBLE);
        ViewUtils.setVisibleOrInvisible(mVoteBtn, INVISIBLE);
        ViewUtils.setVisibleOrInvisible(mImgContent, VISIBLE);
    }

    @Override
    public void hide() {
        ViewUtils.setVisibleOrInvisible(mContentTxt, INVISIBLE);
        ViewUtils.setVisibleOrInvisible(mVoteLayer, INVISIBLE);
        ViewUtils.setVisibleOrInvisible(mVoteBtn, INVISIBLE);
        ViewUtils.setVisibleOrInvisible(mImgContent, INVISIBLE);
    }

    /**
     * Applies one colour and weight to all four text views, so the caption and the result texts
     * always match.
     */
    private void setTextFont(int color, boolean isBold) {
        setTextView(mContentTxt, color, isBold);
        setTextView(mContentVotedTxt, color, isBold);
        setTextView(mPercentTxt, color, isBold);
        setTextView(mVoteNumTxt, color, isBold);
    }

    @Override
    public ImageView getImageView() {
        return mImgContent;
    }
}
