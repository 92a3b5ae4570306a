/*
 * Renders one ballot as a feed card and routes taps on it to the author's page or the ballot
 * detail page. The constructor inflates a caller-chosen layout into this view, and `init` looks up
 * the child views and creates a single `VoteClickListener`. Each `setData` call refills the
 * children from a `VoteCardBean` and hands the same bean to that listener. The listener is
 * attached to the card, the avatar and the name when the view is attached to a window.
 * `setCardType` picks which analytics event a click reports, and `setIsNeedShowKCard` must be set
 * before `setData` to take effect.
 */
package com.bralerix.main.android.customview.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.RatioWidthImageView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.cache.UniqueStringSet;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ViewUtils;

/**
 * 投票卡片View
 */
public class VoteCardView extends RelativeLayout {
    public static final int DEFAULT = 0;
    public static final int DAILY = 1;
    public static final int RECOMMENT = 2;
    public static final int RANK = 3;

    private static final int[] RANK_IMG_RES = {
            R.drawable.vote_card_top01,
            R.drawable.vote_card_top02,
            R.drawable.vote_card_top03,
            R.drawable.vote_card_top04,
            R.drawable.vote_card_top05,
            R.drawable.vote_card_top06,
            R.drawable.vote_card_top07,
            R.drawable.vote_card_top08,
            R.drawable.vote_card_top09
    };
    /**
     * Set through `setCardType` and read only by `statisticClick`; `RANK` and `DEFAULT` report
     * nothing.
     */
    private int mCardType = DEFAULT;

    private UserIconLayout mUIconLayout;
    private TextView mUNameTxt;
    private TextView mTimeTxt;
    private ImageView mRankView;
    private RatioWidthImageView mContentImg;
    private ImageView mProgressView;
    private TextView mTitleTxt;
    private TextView mVoteNumTxt;
    private TextView mCommNumTxt;
    private ImageView mVoteIconView;
    private ImageView mCommIconView;
    private VoteClickListener mVoteClickListener;
    private ImageView mHasKCardView;

    /**
     * Key passed to `UniqueStringSet.add` on each click; a click navigates only when that call
     * returns true.
     */
    private String mEventFlag;
    /**
     * Read only inside `setData`, so changing it later does not update a card that is already
     * bound.
     */
    private boolean mIsNeedShowKCard;

    /**
     * Colour used for the vote and comment counts when the user has not voted or commented; black
     * marks the opposite case.
     */
    private int mDefaultTxtC;

    public VoteCardView(Context context, int layoutId, String eventFlag) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Layout must be inflated before `init`, because `init` looks up its children by id.
        inflate(context, layoutId, this);
        init();
        // Assigned after `init`, which is fine because the flag is read only when a click arrives.
        mEventFlag = eventFlag;
    }

    private void init() {
        mDefaultTxtC = getResources().getColor(R.color.tx_4);
        mUIconLayout = (UserIconLayout) findViewById(R.id.vote_card_usericon);
        mUIconLayout.setCurrentType(2);
        mUNameTxt = (TextView) findViewById(R.id.vote_card_username);
        mTimeTxt = (TextView) findViewById(R.id.vote_card_time);
        mRankView = (ImageView) findViewById(R.id.vote_card_rank);
        mContentImg = (RatioWidthImageView) findViewById(R.id.vote_card_img);
        mProgressView = (ImageView) findViewById(R.id.vote_card_progress);
        mTitleTxt = (TextView) findViewById(R.id.vote_card_title);
        mVoteNumTxt = (TextView) findViewById(R.id.vote_card_votenum);
        mCommNumTxt = (TextView) findViewById(R.id.vote_card_commnum);
        mVoteIconView = (ImageView) findViewById(R.id.vote_card_vote_icon);
        mCommIconView = (ImageView) findViewById(R.id.vote_card_comm_icon);
        mHasKCardView = (ImageView) findViewById(R.id.img_vote_card_has_k);
        mVoteClickListener = new VoteClickListener();
        int paddingSize = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers one shared listener on three targets; `onNoDoubleClick` tells them apart by
        // view id.
        if (mVoteClickListener != null) {
            setOnClickListener(mVoteClickListener);
            mUIconLayout.setOnClickListener(mVoteClickListener);
            mUNameTxt.setOnClickListener(mVoteClickListener);
        }
    }

    /**
     * Returns without touching any child when the bean or its ballot is null, so a reused card
     * keeps whatever it showed before.
     */
    public void setData(VoteCardBean voteCardBean) {
        if (voteCardBean == null || voteCardBean.getBallot() == null) {
            return;
        }
        // Runs before `getBgPlaceRes` is read, both below and later in `jumpToBallot`.
        voteCardBean.getBallot().initBgRes();
        mUIconLayout.loadHeadIcon(voteCardBean.getFromUserHead(), voteCardBean.getFromUserSex());
        mUIconLayout.setVipType(voteCardBean.getFromUserVip());

        try {
            long starttime = Long.parseLong(voteCardBean.getBallot().getStarttime());
            String time = TimeFormatUtils.formatRelativeTime(starttime, voteCardBean.getNowtime());
            mTimeTxt.setText(time);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        mUNameTxt.setText(voteCardBean.getFromUserNickname());

        // Ballot type 0 loads the remote image from `getData` over a `def_bg` placeholder; any
        // other type shows the local background resource.
        if (voteCardBean.getBallot().getType() == 0) {
            ImageLoader.getInstance().loadImageWithPlaceholder(voteCardBean.getBallot().getData(), mContentImg, R.color.def_bg);
        } else {
            ImageLoader.getInstance().loadResourceImage(voteCardBean.getBallot().getBgPlaceRes(), mContentImg);
        }
        mTitleTxt.setText(voteCardBean.getBallot().getHead());
        int votenum = voteCardBean.getAnswerNums();
        // A zero count shows a text label instead of "0"; for example, 12 votes shows "12".
        if (votenum == 0) {
            mVoteNumTxt.setText(R.string.vote_card_votenum);
        } else {
            mVoteNumTxt.setText("" + votenum);
        }

        int commentnum = voteCardBean.getCommentNums();
        if (commentnum == 0) {
            mCommNumTxt.setText(R.string.vote_card_comment);
        } else {
            mCommNumTxt.setText("" + commentnum);
        }

        // Voted is tested as `>= 1`, while commented below requires exactly 1.
        if (voteCardBean.getIsAnswers() >= 1) {
            mVoteIconView.setImageResource(R.drawable.vote_card_vote_done);
            mVoteNumTxt.setTextColor(0xff000000);
        } else {
            mVoteIconView.setImageResource(R.drawable.vote_card_vote_default);
            mVoteNumTxt.setTextColor(mDefaultTxtC);
        }

        if (voteCardBean.getIsComments() == 1) {
            mCommIconView.setImageResource(R.drawable.vote_card_comm_done);
            mCommNumTxt.setTextColor(0xff000000);
        } else {
            mCommIconView.setImageResource(R.drawable.vote_card_comm_default);
            mCommNumTxt.setTextColor(mDefaultTxtC);
        }
        // Null-checked because not every layout passed to the constructor is required to contain a
        // progress view.
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        // An empty `kid` always hides the marker. A non-empty one shows it only when
        // `mIsNeedShowKCard` is set, and otherwise leaves its current visibility unchanged.
        if(TextUtils.isEmpty(voteCardBean.getBallot().getKid())){
            mHasKCardView.setVisibility(GONE);
        }else if (mIsNeedShowKCard) {
            mHasKCardView.setVisibility(VISIBLE);
        }
        mVoteClickListener.setData(voteCardBean);
    }

    public void setIsNeedShowKCard(boolean isNeedShowKCard){
        this.mIsNeedShowKCard = isNeedShowKCard;
    }

    /**
     * Positions 0 to 8 map to `vote_card_top01` through `vote_card_top09`; -1 or 9 hides the
     * badge.
     */
    public void setRankPosition(int pos) {
        if (mRankView != null) {
            if (pos >= 0 && pos < RANK_IMG_RES.length) {
                ViewUtils.setVisibleOrGone(mRankView, true);
                mRankView.setImageResource(RANK_IMG_RES[pos]);
            } else {
                ViewUtils.setVisibleOrGone(mRankView, false);
            }
        }
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing, so a tap from a
     * non-Activity context is dropped silently.
     */
    private void jumpToUser(VoteCardBean votecarddata) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                OtherUserInfoBean data = new OtherUserInfoBean();
                data.uid = votecarddata.getBallot().getFromuser();
                data.note3 = votecarddata.getFromUserVip();
                data.nickname = votecarddata.getFromUserNickname();
                data.headpicurl = votecarddata.getFromUserHead();
                data.sex = votecarddata.getFromUserSex();
                ActivityLauncher.jumpToUserPage(activity, votecarddata.getBallot().getFromuser(), data);
            }
        }
    }

    private void jumpToBallot(VoteCardBean votecarddata) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // Passes this card view to the launcher together with the ballot id, type and
                // placeholder background.
                ActivityLauncher.jumpToBallotDetail(activity, votecarddata.getBallot().getTid(), votecarddata.getBallotType(),
                       votecarddata.getBallot().getBgPlaceRes(), this);
            }
        }
    }

    private class VoteClickListener extends DebouncedClickListener {
        /**
         * Holds the last bean given to `setData`; it is null until then, and taps are ignored
         * while it is null.
         */
        private VoteCardBean mVoteCardBean;

        public void setData(VoteCardBean voteCardBean) {
            mVoteCardBean = voteCardBean;
        }

        @Override
        protected void onNoDoubleClick(View view) {
            // Drops the tap when no data is bound yet or when `UniqueStringSet.add` rejects
            // `mEventFlag`.
            if (mVoteCardBean == null || !UniqueStringSet.getInstance().add(mEventFlag)) {
                return;
            }
            switch (view.getId()) {
                case R.id.vote_card_username:
                case R.id.vote_card_usericon:
                    jumpToUser(mVoteCardBean);
                    break;
                // Any other registered target is the card itself, and tapping it opens the ballot
                // detail page.
                default:
                    jumpToBallot(mVoteCardBean);
                    break;
            }
            // Reported after navigation is requested, and only when the guard above passed.
            statisticClick();
        }
    }

    private void statisticClick() {
        switch (mCardType) {
            case RECOMMENT:
                UmengEvents.onRecommendCardClick();
                break;
            case DAILY:
                UmengEvents.onDailyCardClick();
                break;
            default:
                break;
        }
    }

    public void setCardType(int type) {
        mCardType = type;
    }

    /**
     * Returns the K card marker so callers can anchor a guide to it.
     */
    public View getGuideView(){
        return mHasKCardView;
    }
}
