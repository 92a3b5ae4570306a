/*
 * Builds a vertical poll: a header view supplied by a subclass, then one row per text or image
 * option, and optionally a result tag under the last row. setData rebuilds every child from a list
 * of options. In the voted or major states it sorts a copy of the options by vote count and lays
 * the rows out in that order. An animated vote runs in a fixed sequence: the rows are re-sorted
 * and refilled, the anim view bounces, every progress bar fills, the first bar's end reveals the
 * tip, and the result tag slides up 160 ms after the bounce starts. Row ids start at
 * CHOICE_VIEW_ID, which lets each row sit below the one before it and lets click handlers find
 * their option.
 */
package com.bralerix.main.android.customview.special;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.vote.VoteOptionHandler;
import com.bralerix.main.android.customview.BigMajorTagLayout;
import com.bralerix.main.android.customview.MajorResultLayout;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.animation.VoteAnimations;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses supply the header, the vote-count TextView and the animated view through the three
 * abstract getters. onFinishInflate reads each of them once, and hideInfoLayout can be overridden
 * to hide the header.
 */
public abstract class VoteChoiceLayout extends RelativeLayout {
    /**
     * Base for child ids: the row built at position i gets CHOICE_VIEW_ID + i. Rows therefore
     * chain with BELOW rules, and subtracting this base gives back the position.
     */
    private static final int CHOICE_VIEW_ID = 10000;
    private View mVoteInfoLayer;
    private View mAnimImg;
    private TextView mVotedNum;
    private int mMarjorTagHeight;
    private int mChoiceEdgeMargin;
    private int mDividerSize;

    /**
     * Rows in the order they were added, which is the layerData order of the last setData;
     * animation code indexes it in step with mDataList.
     */
    private List<BaseVoteChoiceLayer> mChoiceVList = new ArrayList<>();
    private VoteOptionHandler mVoteItemHandler;
    private String mVotedNumString;
    /**
     * Sum of the option counts from the last setData; the divisor for every percentage.
     */
    private int mTotalNum;
    /**
     * Tag added by addMajorTag or addBigMajorTag; doMajorAnim fades it in.
     */
    private View mMajorView;
    /**
     * Copy of the options that sort() reorders in place; updateLayer reads it by row position.
     */
    private List<OptionBean> mDataList;
    /**
     * Optional view set through rigesterTip and revealed once the progress animation ends.
     */
    private View mViewTip;
    private OnMajorShowListener mMajorShowListener;

    public VoteChoiceLayout(Context context) {
        this(context, null);
    }

    public VoteChoiceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources resources = getResources();
        mDividerSize = resources.getDimensionPixelSize(R.dimen.dp_12);
        mVotedNumString = resources.getString(R.string.svote_votednum);
        mDataList = new ArrayList<>();
        mMarjorTagHeight = resources.getDimensionPixelOffset(R.dimen.dp_53);
        mChoiceEdgeMargin = resources.getDimensionPixelOffset(R.dimen.dp_12);
        // Bottom padding leaves space under the last row, which addChoiceView gives no bottom
        // margin.
        setPadding(0,0,0, resources.getDimensionPixelOffset(R.dimen.dp_12));
    }


    /**
     * Reads the subclass views after inflation. setData re-adds mVoteInfoLayer after removing all
     * children, and showVotedNum writes to mVotedNum, so this must run before either is called.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        mVoteInfoLayer = getVoteInfoLayer();
        mVotedNum = getVotedNumView();
        showVotedNum(0);
        mAnimImg = getAnimView();

        if (hideInfoLayout()) {
            mVoteInfoLayer.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds all children from dataList; a null list leaves the current views untouched. isVoted
     * picks click listeners versus a result tag, major or isVoted picks sorted order, and
     * needBigAnimation defers row content and hides the tag until the vote animation runs.
     */
    public void setData(List<OptionBean> dataList, boolean major, boolean isVoted, long selectedOptionId, boolean needBigAnimation) {
        if (dataList == null) {
            return;
        }
        // clear current option layout
        removeAllViews();
        mDataList.clear();
        // mDataList always gets a copy of the options. sort() skips lists with fewer than two.
        if (dataList.size() > 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                OptionBean choiceBean = dataList.get(i);
                mDataList.add(choiceBean);
            }
        }
        // removeAllViews detached the header too; adding it back first gives the first row a view
        // to sit below.
        mChoiceVList.clear();
        addView(mVoteInfoLayer);

        // Totals are summed from every option, e.g. counts 30, 10 and 0 give mTotalNum 40.
        mTotalNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            OptionBean choiceBean = dataList.get(i);
            mTotalNum += choiceBean.getCountNum();
        }


        // Unvoted, non-major rows keep the caller's order; otherwise the sorted copy is used, with
        // the selected option winning ties.
        List<OptionBean> layerData = dataList;
        if (major || isVoted) {
            // sort options by vote count
            sort(String.valueOf(selectedOptionId));
            layerData = mDataList;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Position of the selected option within layerData, or -1 while no id matches.
        int marjorIndex = -1;
        int size = layerData.size();
        for (int i = 0; i < size; i++) {
            OptionBean choiceBean = layerData.get(i);
            float votePercent = 0;
            // A zero total leaves every percentage at 0 instead of dividing by zero; with total
            // 40, a count of 30 gives 75.0.
            if (mTotalNum > 0) {
                votePercent = choiceBean.getCountNum() * 100.0F / mTotalNum;
            }
            if (TextUtils.equals(String.valueOf(selectedOptionId), choiceBean.getId())) {
                marjorIndex = i;
            }

            // Type 3 builds a text row and type 0 an image row. Any other type adds no row, but i
            // still advances, so row ids stay tied to layerData positions.
            if (choiceBean.getType() == 3) {
                VoteTxtChoiceView choiceView = (VoteTxtChoiceView) inflater.inflate(R.layout.item_svote_txt_choice, this, false);
                addChoiceView(choiceView, i, size);
                // During a big animation the text row stays empty here; updateLayer fills it later
                // through resetContent.
                if (!needBigAnimation) {
                    choiceView.setData(choiceBean, votePercent, isVoted, major, selectedOptionId);
                }
            } else if (choiceBean.getType() == 0) {
                VoteImgChoiceView choiceView = (VoteImgChoiceView) inflater.inflate(R.layout.item_svote_img_choice, this, false);
                addChoiceView(choiceView, i, size);
                choiceView.setData(choiceBean, votePercent, isVoted, major, selectedOptionId,needBigAnimation);
                if (mVoteItemHandler != null) {
                    mVoteItemHandler.showOptionPicture(choiceView.getImageView(), choiceBean.getPicurl());
                }
            }
        }

        // Unvoted rows only open their option on click. Voted rows get no listener here and may
        // instead show the result tag.
        if (!isVoted) {
            final int finalSize = mChoiceVList.size();
            final List<OptionBean> finalDataList = layerData;
            for (int i = 0; i < finalSize; i++) {
                final BaseVoteChoiceLayer choiceLayer = mChoiceVList.get(i);
                final OptionBean choiceBean = finalDataList.get(choiceLayer.getId() - CHOICE_VIEW_ID);
                // Click on a layer opens the layerData option that its id was built from.
                choiceLayer.getVoteBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVoteItemHandler != null) {
                            mVoteItemHandler.showOption(choiceBean);
                        }
                    }
                });
            }

        } else {
            // Requires selectedOptionId to match an option in layerData when isVoted is true,
            // since marjorIndex would otherwise still be -1.
            OptionBean choiceBean = layerData.get(marjorIndex);
            // No tag is added when majortag is empty. The small tag is used when title or result
            // is missing, and the big one when both are present.
            if (!TextUtils.isEmpty(choiceBean.majortag)) {
                if (TextUtils.isEmpty(choiceBean.title) || TextUtils.isEmpty(choiceBean.result)) {
                    addMajorTag(size, choiceBean.majortag, needBigAnimation);
                } else {
                    addBigMajorTag(marjorIndex, size, choiceBean.majortag, choiceBean.title, choiceBean.result, needBigAnimation);
                }
            }
        }

        // animation
        if (needBigAnimation) {
            // The selected option is looked up by id in dataList, in the caller's order, and
            // paired with the row at the same position.
            int totalChocide = mChoiceVList.size();
            final int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
            final int height = getResources().getDimensionPixelSize(R.dimen.dp_44);
            for (int i = 0; i < totalChocide; i++) {
                final int finalIndex = i;
                final BaseVoteChoiceLayer voteLayer = mChoiceVList.get(finalIndex);
                final OptionBean choiceBean = dataList.get(finalIndex);
                if (TextUtils.equals(choiceBean.getId(), String.valueOf(selectedOptionId))) {
                    // Posting defers the animation until after setData returns, once the rows
                    // built above are attached.
                    mAnimImg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doAnim(finalIndex, choiceBean, VoteChoiceLayout.this, mAnimImg, voteLayer.getVoteBtn(), mVoteInfoLayer, voteLayer, voteLayer.getProgressView(), width, height);
                        }
                    }, 1);
                }
            }
        }

    }

    /**
     * Callers pass the row count as index, so the tag takes the id after the last row and sits
     * below that row.
     */
    private void addMajorTag(int index, String tag, boolean isVoted) {
        MajorResultLayout tagLayer = (MajorResultLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tag_result, this, false);
        tagLayer.setBackgroundColor(Color.WHITE);
        tagLayer.setTagText(tag);
        tagLayer.setId(CHOICE_VIEW_ID + index);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mMarjorTagHeight);
        params.addRule(RelativeLayout.BELOW, CHOICE_VIEW_ID + index - 1);
        params.setMargins(mChoiceEdgeMargin, mDividerSize, mChoiceEdgeMargin, 0);
        tagLayer.setLayoutParams(params);
        addView(tagLayer);
        // setData passes needBigAnimation here; the tag stays GONE until doMajorAnim makes it
        // visible.
        if (isVoted) {
            tagLayer.setVisibility(GONE);
        }
        mMajorView = tagLayer;
    }

    /**
     * Placed below the last row, whose id is CHOICE_VIEW_ID + size - 1, while index passes the
     * selected option's position on to the tag's setData.
     */
    private void addBigMajorTag(int index, int size, String tag, String title, String result, boolean isVoted) {
        BigMajorTagLayout tagLayer = (BigMajorTagLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_big_majortag, this, false);
        tagLayer.setBackgroundColor(Color.WHITE);
        UserInfoBean userInfoBean = UserSession.getInstance().getUser();
        // The tag is filled from the session user only when a nickname exists; otherwise it is
        // added with whatever its layout holds.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getNickname())) {
            String headPic = userInfoBean.getHeadpicurl();
            int sex = userInfoBean.getSex();
            String nickname = userInfoBean.getNickname();
            tagLayer.setData(headPic, sex, nickname, index, title, result, tag);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, CHOICE_VIEW_ID + size - 1);
        params.setMargins(mChoiceEdgeMargin, mDividerSize, mChoiceEdgeMargin, 0);
        tagLayer.setLayoutParams(params);
        addView(tagLayer);

        if (isVoted) {
            tagLayer.setVisibility(GONE);
        }
        mMajorView = tagLayer;
    }

    /**
     * Gives the row its id, chains it below the header or the previous row, and records it in
     * mChoiceVList. Example: index 2 gets id 10002, placed below 10001.
     */
    private void addChoiceView(BaseVoteChoiceLayer choiceView, int index, int totalChoice) {
        // set id and layout params
        int choiceID = index + CHOICE_VIEW_ID;
        choiceView.setId(choiceID);
        LayoutParams imgParams = (LayoutParams) choiceView.getLayoutParams();
        int topMargin = imgParams.topMargin;
        // The first row sits below the header with a divider-sized top margin. Later rows keep the
        // top margin from their inflated layout.
        if (index == 0) {
            imgParams.addRule(RelativeLayout.BELOW, mVoteInfoLayer.getId());
            topMargin = mDividerSize;
        } else {
            imgParams.addRule(RelativeLayout.BELOW, choiceID - 1);
        }
        // set margin
        if (index != totalChoice - 1) {
            imgParams.setMargins(imgParams.leftMargin, topMargin, imgParams.rightMargin, imgParams.bottomMargin);
        } else {
            // no bottom margin for the last choice
            imgParams.setMargins(imgParams.leftMargin, topMargin, imgParams.rightMargin, 0);
        }

        choiceView.setLayoutParams(imgParams);
        addView(choiceView);

        mChoiceVList.add(choiceView);
    }

    public void setVoteItemHandler(VoteOptionHandler handler) {
        this.mVoteItemHandler = handler;
    }

    /**
     * Formats num into the resource string; needs mVotedNum, so onFinishInflate must have run.
     */
    public void showVotedNum(int num) {
        String text = String.format(mVotedNumString, num);
        mVotedNum.setText(text);
    }

    /**
     * Sorts by count descending, and ties put the option whose id equals optionId first.
     * Collections.sort is stable, so other ties keep their order. Example: A=5, B=8, C=5 with
     * optionId C gives B, C, A.
     */
    private void sort(final String optionId) {
        if (mDataList != null && mDataList.size() > 1) {
            Collections.sort(mDataList, new Comparator<OptionBean>() {
                @Override
                public int compare(OptionBean b1, OptionBean b2) {
                    if (b1.getCountNum() < b2.getCountNum()) {
                        return 1;
                    } else if (b1.getCountNum() > b2.getCountNum()) {
                        return -1;
                    }  else {
                        if (StringUtils.isNotEmpty(optionId)) {
                            if (TextUtils.equals(b1.getId(), optionId)) {
                                return -1;
                            } else if (TextUtils.equals(b2.getId(), optionId)) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Re-sorts mDataList with choiceBean winning ties, then refills every row in order with its
     * new option and percentage. Returns choiceBean's new position, or -1 if no option has its id.
     */
    private int updateLayer(OptionBean choiceBean, int clickPosition) {
        int totalChocide = mChoiceVList.size();
        int aimIndex = -1;
        OptionBean clickChocie = mDataList.get(clickPosition);
        // sort
        sort(choiceBean.getId());
        for (int i = 0; i < totalChocide; i++) {
            BaseVoteChoiceLayer choiceLayer = mChoiceVList.get(i);
            OptionBean bean = mDataList.get(i);
            float votePercent = bean.getCountNum() * 100.0F / mTotalNum;
            if (TextUtils.equals(choiceBean.getId(), bean.getId())) {
                // Only the first matching position is kept.
                if (aimIndex < 0) {
                    aimIndex = i;
                }
            }
            choiceLayer.resetContent(bean, votePercent, choiceBean.getId());
        }
        return aimIndex;
    }

    /**
     * Attaches click listeners that open dataList's option at each row's position.
     * mVoteItemHandler is called directly here, so it must be set before a click.
     */
    public void initVoteAnimation(List<OptionBean> dataList) {
        int totalChocide = mChoiceVList.size();
        getResources().getDimensionPixelSize(R.dimen.dp_90);
        getResources().getDimensionPixelSize(R.dimen.dp_44);
        for (int i = 0; i < totalChocide; i++) {
            final BaseVoteChoiceLayer choiceLayer = mChoiceVList.get(i);
            final OptionBean choiceBean = dataList.get(i);
            choiceLayer.getVoteBtn().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVoteItemHandler.showOption(choiceBean);
                }
            });
        }
    }

    /**
     * On end, every row is shown and its progress bar animates. Only the first row's bar gets a
     * listener, so the next step starts once. With executed true, that step swaps downLayer and
     * upLayer before the tip; otherwise the tip shows straight away.
     */
    private Animator.AnimatorListener createAnimListener(final View downLayer, final View upLayer, final boolean executed) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                int totalCount = mChoiceVList.size();
                for (int i = 0; i < totalCount; i++) {
                    final BaseVoteChoiceLayer choiceLayer = mChoiceVList.get(i);
                    choiceLayer.show();
                    AnimaProgressBar progressBar = choiceLayer.getProgressView();
                    progressBar.doProgressAnim();
                    if (i == 0) {
                        progressBar.setAnimListener(new AnimaProgressBar.ProgressAnimListener() {
                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationEnd() {
                                if (executed) {
                                    VoteAnimations.animateSwap(downLayer, upLayer, createTipAnimListener());
                                } else {
                                    doTipAnimation();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    /**
     * On click, a missing connection shows a toast and stops. doAnim runs at once when checkLogin
     * returns true, and otherwise runs from the callback's onSuccess.
     */
    private void registerZoomOutListener(final int pos, final OptionBean bean, final ViewGroup rootView
            , final View aimViw, final ZoomOutVoteButton voteButton,
                                         final View aimLayer,
                                         final View voteBtnlayer,
                                         final AnimaProgressBar bar, final int width, final int height) {


        voteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isConnected(getContext())) {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (LoginGuard.checkLogin(getContext(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        doAnim(pos, bean, rootView, aimViw, voteButton, aimLayer, voteBtnlayer, bar, width, height);
                    }

                    @Override
                    public void onFailed() {

                    }
                })) {
                    doAnim(pos, bean, rootView, aimViw, voteButton, aimLayer, voteBtnlayer, bar, width, height);
                }
            }
        });
    }

    /**
     * Passes all arguments straight to doTransAnim.
     */
    private void doAnim(final int pos, final OptionBean bean, final ViewGroup rootView
            , final View aimViw, final ZoomOutVoteButton voteButton,
                        final View aimLayer,
                        final View voteBtnlayer,
                        final AnimaProgressBar bar, final int width, final int height) {
        doTransAnim(pos, bean, rootView, aimViw, voteButton, aimLayer, voteBtnlayer, bar, width, height);

    }

    /**
     * Replaces the row's button with a floating copy in rootView, grows it, moves it along a path
     * between the button's spot and the anim view over 600 ms, then refreshes the count and rows
     * and bounces the anim view.
     */
    private void doVoteAnim(final int pos, final OptionBean bean, final ViewGroup rootView
            , final View aimViw, final ZoomOutVoteButton voteButton,
                            final View aimLayer,
                            final View voteBtnlayer,
                            final AnimaProgressBar bar, final int width, final int height) {
        bar.setFgColor(ColorUtil.getColor(getContext(), R.color.main_color));
        // The copy sits at the button's x offset by its row, and is centred vertically in the row:
        // row height 120, button 44, row y 300 gives y 338.
        final ZoomOutVoteButton btn = VoteAnimations.createVoteButton(rootView, voteButton.getX() + voteBtnlayer.getX(), ((float) voteBtnlayer.getHeight() - voteButton.getHeight()) / 2.0f + voteBtnlayer.getY(),
                width, height);
        voteButton.setVisibility(View.INVISIBLE);
        btn.setCallback(new ZoomOutVoteButton.IZoomOutCallback() {
            @Override
            public void onFinish() {
                final float startX = btn.getX();
                final float startY = btn.getY();
                final float stopX = getAimX(aimViw);
                // Target y is the anim view's y plus half the info layer's y, raised by 20 px.
                final float stopY = aimViw.getY() + aimLayer.getY() / 2.0f - 20;
                final PointF startPoint = new PointF(startX, startY);
                final PointF stopPoint = new PointF(stopX, stopY);
                VoteAnimations.animateAlongPath(btn, stopPoint, startPoint, 600, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showVotedNum(mTotalNum);
                        final int nextPos = updateLayer(bean, pos);
                        btn.setVisibility(View.GONE);
                        View upLayer = mChoiceVList.get(nextPos);
                        Animator.AnimatorListener listener = null;
                        // The row moving down is passed first and the row moving up second. When
                        // the position is unchanged, the same order as an upward move is used.
                        if (nextPos > pos) {
                            listener = createAnimListener(voteBtnlayer, upLayer, false);
                        } else if (nextPos < pos) {
                            listener = createAnimListener(upLayer, voteBtnlayer, false);
                        } else {
                            listener = createAnimListener(upLayer, voteBtnlayer, false);
                        }
                        VoteAnimations.animateScaleBounce(aimViw, listener);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
        btn.doSizeAnimation();

    }

    /**
     * Re-sorts and refills the rows for bean, chooses the listener from whether bean's row moved
     * up or down, and bounces the anim view. The listener then starts the progress bars.
     */
    private void doTransAnim(final int pos, final OptionBean bean, final ViewGroup rootView
            , final View aimViw, final ZoomOutVoteButton voteButton,
                             final View aimLayer,
                             final View voteBtnlayer,
                             final AnimaProgressBar bar, final int width, final int height) {
        final int nextPos = updateLayer(bean, pos);
        View upLayer = mChoiceVList.get(nextPos);
        Animator.AnimatorListener listener = null;
        if (nextPos > pos) {
            listener = createAnimListener(voteBtnlayer, upLayer, false);
        } else if (nextPos < pos) {
            listener = createAnimListener(upLayer, voteBtnlayer, false);
        } else {
            listener = createAnimListener(upLayer, voteBtnlayer, false);
        }
        VoteAnimations.animateScaleBounce(aimViw, listener);
        // The result tag starts 160 ms later, so it overlaps the bounce.
        upLayer.postDelayed(() -> doMajorAnim(), 160L);

    }

    /**
     * Does nothing when no tag was added. The tag is made visible but transparent first, so it
     * gets laid out without showing.
     */
    private void doMajorAnim() {
        if (mMajorView != null) {
            mMajorView.setVisibility(VISIBLE);
            mMajorView.setAlpha(0);
            // Posting waits for layout, so getHeight returns the measured height used for the
            // listener and the slide distance.
            mMajorView.post(new Runnable() {
                @Override
                public void run() {
                    if (mMajorShowListener != null) {
                        mMajorShowListener.onMajorShow(mMajorView.getHeight());
                    }
                    int height = mMajorView.getHeight();
                    mMajorView.setAlpha(0);
                    mMajorView.setTranslationY(height);
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator alphaTag = ObjectAnimator.ofFloat(mMajorView, "alpha", 0, 1);
                    ObjectAnimator transTag = ObjectAnimator.ofFloat(mMajorView, "translationY", height, 0);
                    // Damped sine easing: at v = 0 it gives 2^0 · sin(-π/2) + 1 = 0, at v = 1 it
                    // gives 2^-10 · sin(2π) + 1 = 1. Between those it overshoots and settles, so
                    // the tag bounces slightly past its resting place.
                    set.setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float v) {
                            return (float) (Math.pow(2,-10 * v) * Math.sin( (v - 0.2) * (2 * Math.PI) / 0.8) + 1);
                        }
                    });
                    set.play(alphaTag).with(transTag);
                    set.setDuration(720);
                    set.start();
                    // Post-increment: the current total is shown, then mTotalNum grows by one.
                    showVotedNum(mTotalNum++);
                }
            });
        }
    }

    /**
     * Adds the x of the view and of each ancestor below mVoteInfoLayer, giving an x relative to
     * that header, then shifts left 20 px. Example: view x 30 inside a container at x 100 gives
     * 110. A null view returns 0.
     */
    private float getAimX(View stopViw) {
        float aimX = 0;
        if (stopViw != null) {
            aimX = stopViw.getX();
            ViewParent parent = stopViw.getParent();
            while (parent != null && parent != mVoteInfoLayer) {
                View target = (View) parent;
                aimX += target.getX();
                parent = parent.getParent();
            }
            aimX -= 20;
        }
        return aimX;
    }

    /**
     * Stores the view that doTipAnimation later reveals.
     */
    public void rigesterTip(View tip) {
        this.mViewTip = tip;
    }

    /**
     * Returns null when no tip is registered.
     */
    private Animator.AnimatorListener createTipAnimListener() {
        if (mViewTip == null) {
            return null;
        }
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                doTipAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };

    }

    /**
     * Setting INVISIBLE keeps the tip in layout, so it is measured before the posted fade and
     * slide-in starts.
     */
    public void doTipAnimation() {
        if (mViewTip != null) {
            mViewTip.setVisibility(INVISIBLE);
            mViewTip.post(() -> {
                ViewUtils.setVisibleOrGone(mViewTip, true);
                AnimationHelper.fadeSlideIn(mViewTip);
            });
        }
    }

    /**
     * Hides the tip 400 ms later by calling setVisibleOrGone with false.
     */
    private void hideTip() {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibleOrGone(mViewTip, false);
            }
        }, 400);
    }

    /**
     * Returning true makes onFinishInflate set the header to GONE.
     */
    protected boolean hideInfoLayout() {
        return false;
    }

    public void setMajorShowListener(OnMajorShowListener mMajorShowListener) {
        this.mMajorShowListener = mMajorShowListener;
    }

    protected abstract View getAnimView();

    protected abstract View getVoteInfoLayer();

    protected abstract TextView getVotedNumView();

    /**
     * Receives the result tag's measured height, in pixels, just before its slide-in starts.
     */
    public interface OnMajorShowListener{
        public  void onMajorShow(int height);
    }
}
