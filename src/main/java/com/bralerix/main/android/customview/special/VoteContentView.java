/*
 * A RelativeLayout that fills in the header of a vote detail screen by implementing the AnswerList
 * and BallotDetailView callbacks, each of which writes text, images, visibility or click listeners
 * onto child views found in onFinishInflate. Those lookups must run before any show or getter
 * method, or the fields are still null. Option-related calls (voted count, remaining time, option
 * data, item handler, tip animation) are passed to the NormalChoiceLayout. Both red-packet methods
 * share mIsShowing, and once either sets it, later calls to either return early; both open the
 * same lazily built dialog. Collect and praise animations play a GIF once through Glide, add up
 * its frame delays, and after that delay an Rx timer sets the final static icon.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote.AnswerList;
import com.bralerix.main.android.core.vote.BallotDetailView;
import com.bralerix.main.android.core.vote.OnViewClickListener;
import com.bralerix.main.android.core.vote.VoteOptionHandler;
import com.bralerix.main.android.customview.NormalChoiceLayout;
import com.bralerix.main.android.customview.RedPacketView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.dialog.RedPacketDialog;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RandomUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 提供详情页面头部投票的所有布局
 */
public class VoteContentView extends RelativeLayout implements AnswerList, BallotDetailView {
    private ImageView mVoteImg;
    private ImageView mProgressImg;
    private TextView mTitleView;
    private TextView mTimeView;
    private TextView mDepictView;
    private ImageView mCollectView;
    private ImageView mPraiseIcon;
    private TextView mPraiseView;
    private TextView mUserName;
    private UserIconLayout mUserIconLayout;
    private VoteRecordLayout mRecordLayout;
    private VoteVideoLayout mVideoLayout;
    private NormalChoiceLayout mChoiceLayout;
    private String mShowImgUrl;//用于图片预览

    private boolean mIsShowing;//是否正在处于展示红包
    private RedPacketDialog mRedPacketDialog;//显示红包的dialog

    /**
     * Read once in the constructor and put in front of every formatted time in showTime.
     */
    private String mCreateString;//创建时间文字

    public VoteContentView(Context context) {
        this(context, null);
    }

    public VoteContentView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other two constructors chain into this one, so the prefix string is loaded whichever
     * constructor the inflater uses.
     */
    public VoteContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCreateString = getResources().getString(R.string.svote_create_time);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        // Every callback below writes to these fields, so they are only usable after inflation
        // finishes.
        mVoteImg = (ImageView) findViewById(R.id.svote_head_image);
        mProgressImg = (ImageView) findViewById(R.id.svote_head_progressing);
        mTitleView = (TextView) findViewById(R.id.svote_head_title);
        mTimeView = (TextView) findViewById(R.id.svote_head_time);
        mDepictView = (TextView) findViewById(R.id.svote_head_depict);
        mCollectView = (ImageView) findViewById(R.id.svote_head_collect);
        mPraiseIcon = (ImageView) findViewById(R.id.svote_head_func_praiseicon);
        mPraiseView = (TextView) findViewById(R.id.svote_head_func_praisenum);
        mUserName = (TextView) findViewById(R.id.svote_head_username);
        mUserIconLayout = (UserIconLayout) findViewById(R.id.svote_head_user);
        // The user icon layout gets its type and is shifted upward by the dp_20 dimension in
        // pixels, which moves only where it is drawn, not its layout bounds.
        mUserIconLayout.setCurrentType(3);
        int offsety = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mUserIconLayout.setTranslationY(-offsety);
        mRecordLayout = (VoteRecordLayout) findViewById(R.id.svote_head_record);
        mVideoLayout = (VoteVideoLayout) findViewById(R.id.svote_head_video);
        mRecordLayout.setIsShowClose(false);
        mVideoLayout.setIsShowClose(false);
        mChoiceLayout = (NormalChoiceLayout) findViewById(R.id.hotdetail_choice);
        // A view with a click listener becomes clickable, so taps on the cover are used up here
        // and do not reach the views beneath it.
        findViewById(R.id.view_bg_cover).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费点击事件
            }
        });
    }

    @Override
    public void changeImgShow(boolean showImg, String imgUrl) {
        // The URL is stored even when showImg is false, so getShowImgUrl still returns it while a
        // random placeholder from RandomUtil is on screen.
        mShowImgUrl = imgUrl;
        if (showImg) {
            ImageLoader.getInstance().displayImage(imgUrl, mVoteImg, R.color.def_bg);
        } else {
            mVoteImg.setImageResource(RandomUtil.pickRandom());
        }
    }

    @Override
    public void showProgress(boolean isEnd) {
        if (isEnd) {
            mProgressImg.setImageResource(R.drawable.finish_vote);
        } else {
            mProgressImg.setImageResource(R.drawable.on_progressing);
        }
    }

    @Override
    public void showUserInfo(String nickName, String headUrl, int userType, String vipType, OnClickListener onClickListener) {
        // The same listener is set on both the avatar and the name, so tapping either one does the
        // same thing.
        mUserName.setText(nickName);
        mUserIconLayout.loadHeadIcon(headUrl, userType);
        mUserIconLayout.setVipType(vipType);
        mUserIconLayout.setOnClickListener(onClickListener);
        mUserName.setOnClickListener(onClickListener);
    }

    @Override
    public void showCommentNum(int commentNum) {

    }

    @Override
    public void showCollectState(boolean isCollect, OnClickListener onClickListener) {
        if (isCollect) {
            mCollectView.setImageResource(R.drawable.collect);
        } else {
            mCollectView.setImageResource(R.drawable.not_collect);
        }
        mCollectView.setOnClickListener(onClickListener);
    }

    @Override
    public void showTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void showTime(long millis) {
        // The result is mCreateString followed by the formatted time, with no separator added
        // here.
        String timeResult = TimeFormatUtils.formatDateTimeFromMillis(millis);
        timeResult = mCreateString + timeResult;
        mTimeView.setText(timeResult);
    }

    @Override
    public void showDepict(String depict) {
        mDepictView.setText(depict);
    }

    @Override
    public void showRecord(String recordTime, final OnClickListener listener) {
        // The record area is only made visible here; no method in this class hides it again.
        mRecordLayout.setVisibility(View.VISIBLE);
        mRecordLayout.showTime(recordTime);
        mRecordLayout.setOnClickListener(listener);
    }

    @Override
    public void showVideo(String imgUrl, String videoTime, final OnClickListener listener) {
        mVideoLayout.setVisibility(View.VISIBLE);
        mVideoLayout.showPreImg(imgUrl);
        mVideoLayout.showTime(videoTime);
        mVideoLayout.setOnClickListener(listener);
    }

    @Override
    public void showVotedNum(int num) {
        mChoiceLayout.showVotedNum(num);
    }

    @Override
    public void changeRemainTimeShow(boolean show) {
        // The progress badge is shown or hidden together with the remaining-time display in the
        // choice layout.
        mChoiceLayout.changeRemainTimeShow(show);
        if (show) {
            mProgressImg.setVisibility(VISIBLE);
        } else {
            mProgressImg.setVisibility(GONE);
        }
    }

    @Override
    public void showRemainTime(int day, int hour, int min, int sec) {
        mChoiceLayout.showRemainTime(day, hour, min, sec);
    }

    @Override
    public void showCollectSuccessAnim() {
        // The second argument to GlideDrawableImageViewTarget limits the GIF to one loop, so the
        // animation plays once and then stops on its last frame.
        Glide.with(getContext())
                .load(R.drawable.collect_show)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way; no timer
                        // starts, so the icon is never switched to the collected image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The cast expects the drawable to be a GIF; the delays of all frames are
                        // added together, so ten frames of 100 each give a duration of 1000.
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder gifDecoder = gifDrawable.getDecoder();
                        int duration = 0;
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            duration += gifDecoder.getDelay(i);
                        }
                        // Returning false afterwards lets Glide still put the GIF into the target,
                        // while the timer later swaps in the static collected icon.
                        showCollcetChooseAfterGif(duration);
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(mCollectView, 1));
    }

    @Override
    public void showPraiseSuccessAnim() {
        // Works like showCollectSuccessAnim, but uses the praise GIF on mPraiseIcon and ends on
        // the chosen praise icon.
        Glide.with(getContext())
                .load(R.drawable.good_show)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder gifDecoder = gifDrawable.getDecoder();
                        int duration = 0;
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            duration += gifDecoder.getDelay(i);
                        }
                        showPraiseAfterGif(duration);
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(mPraiseIcon, 1));
    }

    /**
     * 普通的红包
     */
    @Override
    public void showNormalEgg() {
        // mIsShowing is shared with showImgEgg, so a small and a big packet can never both be set
        // up.
        if (mIsShowing) {//如果正在显示，则应该拦截本次显示
            return;
        }
        mIsShowing = true;

        View redEggLayer = findViewById(R.id.vote_samll_pkt_layer);
        final RedPacketView redPacketView = (RedPacketView) findViewById(R.id.vote_small_egg_pkt);
        redPacketView.setShakenState(2);
        // The first tap turns the RedPacket2 preference off, so later calls to this method skip
        // the shake; the packet is then set forbidden and the dialog opens.
        redEggLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPrefs.isVoteDetailRedPacket2Enabled()) {
                    AppPrefs.setVoteDetailRedPacket2Enabled(false);
                }
                redPacketView.setForbidden(true);
                showRedPacketDialog();
            }
        });
        // Passing true makes the layer VISIBLE if it is not already.
        showView(redEggLayer, true);
        // The shake only runs while the RedPacket2 preference is enabled.
        if (AppPrefs.isVoteDetailRedPacket2Enabled()) {
            redPacketView.shake();
        }
    }

    /**
     * 大红包
     */
    @Override
    public void showImgEgg() {
        // Mirrors showNormalEgg for the big packet layer, but uses the RedPacket1 preference and
        // its own shaken state.
        if (mIsShowing) {//如果正在显示，则应该拦截本次显示
            return;
        }
        mIsShowing = true;

        View redEggLayer = findViewById(R.id.vote_big_egg_pkt_layer);
        final RedPacketView redPacketView = (RedPacketView) findViewById(R.id.vote_big_egg_pkt);
        redPacketView.setShakenState(3);
        redEggLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPrefs.isVoteDetailRedPacket1Enabled()) {
                    AppPrefs.setVoteDetailRedPacket1Enabled(false);
                }
                redPacketView.setForbidden(true);
                showRedPacketDialog();
            }
        });
        showView(redEggLayer, true);
        if (AppPrefs.isVoteDetailRedPacket1Enabled()) {
            redPacketView.shake();
        }
    }

    @Override
    public void showPraiseState(boolean hasPraise, int praiseNum, OnClickListener onClickListener) {
        if (hasPraise) {
            mPraiseIcon.setImageResource(R.drawable.praise_icon_choosed);
        } else {
            mPraiseIcon.setImageResource(R.drawable.praise_icon_def);
        }
        // Changing the margins of the existing params object is not enough by itself;
        // setLayoutParams below makes the new margins take effect.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mPraiseIcon.getLayoutParams();
        // With praiseNum 12 the count "12" is shown and the icon has no margin; with 0 the count
        // is hidden and the icon gets a right margin of dp_5 in its place.
        if (praiseNum > 0) {
            mPraiseView.setText(String.valueOf(praiseNum));
            mPraiseView.setVisibility(VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            mPraiseView.setVisibility(GONE);
            int praiseIconRight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_5);
            layoutParams.setMargins(0, 0, praiseIconRight, 0);
        }
        mPraiseIcon.setLayoutParams(layoutParams);
        // Both the count and the icon use the listener, so the tap area stays the same even when
        // the count is hidden.
        mPraiseView.setOnClickListener(onClickListener);
        mPraiseIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void handleHeadImgClick(OnClickListener onClickListener) {
        mVoteImg.setOnClickListener(onClickListener);
    }

    /**
     * 打开最终红包弹窗
     */
    private void showRedPacketDialog() {
        // Built on first use and reused after that, so repeated taps show the same dialog instance
        // again.
        if (mRedPacketDialog == null) {
            mRedPacketDialog = new RedPacketDialog(getContext(), R.style.dialog_transparent);
        }
        mRedPacketDialog.show();
    }

    /**
     * 根据nextClick来显示或者隐藏view
     *
     * @param nextClick true显示，false隐藏
     */
    private void showView(View view, boolean nextClick) {
        // A true argument makes the view VISIBLE; a false one makes it INVISIBLE (it keeps its
        // space) unless it is already GONE, in which case it stays GONE. Both callers in this
        // class pass true.
        if (view != null) {
            if (nextClick && view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            } else if (!nextClick && view.getVisibility() != GONE) {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    private void showCollcetChooseAfterGif(int delayTime) {
        // The static collected icon replaces the GIF once RxUtil.timer emits after delayTime, the
        // summed frame delays.
        RxUtil.timer(delayTime)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mCollectView.setImageResource(R.drawable.collect);
                    }
                });
    }

    private void showPraiseAfterGif(int delayTime) {
        // Same as the collect version, but ends on the chosen praise icon.
        RxUtil.timer(delayTime)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mPraiseIcon.setImageResource(R.drawable.praise_icon_choosed);
                    }
                });
    }

    @Override
    public void notifyDataSetChanged(boolean isNew, boolean isEnd, List<OptionBean> ans, long votedNum, boolean remarksNeed) {
        // The flags reach setData in a different order than they arrive here (isEnd before isNew),
        // so keep the two matched if either signature changes.
        mChoiceLayout.setData(ans, isEnd, isNew, votedNum, remarksNeed);
    }

    @Override
    public void registerVoteItemHandler(VoteOptionHandler handler) {
        mChoiceLayout.setVoteItemHandler(handler);
    }

    public void setCommentHandler(OnViewClickListener handler) {

    }

    public void rigesterTip(View tipView) {
        // The null check lets this run before inflation without throwing; setMajorShowListener
        // below has no such check.
        if (mChoiceLayout != null) {
            mChoiceLayout.rigesterTip(tipView);
        }
    }

    @Override
    public void doTipAnimation() {
        if (mChoiceLayout != null) {
            mChoiceLayout.doTipAnimation();
        }
    }

    public void loadDefImg(int defResId) {
        ImageLoader.getInstance().displayImage(defResId, mVoteImg);
    }

    public ImageView getHeadImg() {
        return mVoteImg;
    }

    public View getPraiseView() {
        return mPraiseView;
    }

    public String getTitle() {
        // Returns whatever text the title view shows now, which is an empty string before
        // showTitle has been called.
        return mTitleView.getText().toString();
    }

    public String getDepict() {
        return mDepictView.getText().toString();
    }

    public String getShowImgUrl() {
        return mShowImgUrl;
    }

    /**
     * @param listener 监听
     */
    public void setMajorShowListener(VoteChoiceLayout.OnMajorShowListener listener) {
        mChoiceLayout.setMajorShowListener(listener);
    }
}
