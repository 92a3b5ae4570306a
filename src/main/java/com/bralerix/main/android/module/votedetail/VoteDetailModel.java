/*
 * Backs a ballot detail screen: it loads one ballot's details, its options with vote counts, the
 * author's profile and paged comments from the ballot API, and pushes the results to
 * VoteDetailPresenter. initData starts the detail and option requests side by side. The detail
 * response then starts the collect check, the first comment page, and either the voted-state check
 * with a one-second countdown (ballot still open) or a refresh of final counts (ballot ended).
 * User actions such as voting, commenting, liking, collecting, following and sharing each send a
 * request guarded by a busy flag, then update the shared lists and flags. Vote and comment changes
 * are also broadcast through mRxManager as BALLOT_EVENT, COLLECT_EVENT and join events.
 */
package com.bralerix.main.android.module.votedetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.controller.UserFollowController;
import com.bralerix.main.android.databean.BallotContentBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.CollectBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.GetAllOptionBean;
import com.bralerix.main.android.databean.JoinOptionBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.databean.rxbean.RxBallotCollectBean;
import com.bralerix.main.android.databean.rxbean.RxBallotJoinBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.VoteDetailBean;
import com.bralerix.main.android.databean.VoteDetailUserBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.ActivityManager;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.activity.VideoPlayActivity;
import com.bralerix.main.android.netapi.BallotApi;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netparsebean.CollectBallotParseBean;
import com.bralerix.main.android.netparsebean.GetAllAnswerByBallotParseBean;
import com.bralerix.main.android.netparsebean.GetBallotDetailParseBean;
import com.bralerix.main.android.netparsebean.GetBeforeBallotUserParseBean;
import com.bralerix.main.android.netparsebean.GetOtherCommentParseBean;
import com.bralerix.main.android.netparsebean.GetThreeHostCommentParseBean;
import com.bralerix.main.android.netparsebean.GetisAnwerParseBean;
import com.bralerix.main.android.record.RecordController;
import com.bralerix.main.android.rxbusbean.RxBallotInfoBean;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.NumberUtil;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.PackageUtil;
import com.bralerix.main.android.util.ShareUtils;
import com.bralerix.main.android.util.TimeUtil;
import com.bralerix.main.android.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VoteDetailModel extends BaseModel<VoteDetailPresenter> implements VoteDetailContract.Model {

    /**
     * Share target codes passed to onClickShareIcon; WEIXIN through QQ need the matching app
     * installed, while COPY puts the share URL on the clipboard instead.
     */
    public static final int WEIXIN = 0;
    public static final int WEIXIN_FRIEND = 1;
    public static final int WEIBO = 2;
    public static final int QQ = 3;
    public static final int COPY = 4;

    /**
     * Path and query prefix put before the ballot id when getH5Url builds the share URL.
     */
    private final static String H5_PRE = "Hfive_ballotDetails.do?ballotid=";

    private String mBallotId;
    /**
     * Follow state of the ballot's author, taken from isConcern; -1 means not followed, and
     * onFollowBtnClick turns any other value into -1.
     */
    private int mFollowState;
    /**
     * Id of the option the current user chose; "-1" means none is known. showOptionData parses it
     * with Integer.parseInt, so it must always hold an integer string.
     */
    private String mVoteChoiceId = "-1";
    private BallotDetailBean mBallotDetailBean;
    /**
     * Event object reused for every BALLOT_EVENT post, so count and answer fields set by one post
     * stay in place for the next.
     */
    private RxBallotInfoBean mRxBallotInfoBean;

    /**
     * mIsVote: the user has voted. mIsProgressing: the ballot's end time is still ahead. The two
     * mIsGet flags record that those values came from the server, so they can be trusted.
     */
    private boolean mIsCollect;
    private boolean mIsVote;
    private boolean mIsProgressing;
    private boolean mIsGetVoteState;
    private boolean mIsGetProgressingState;
    private boolean mIsShowingBlurUser;
    private boolean mIsShowingComment;

    /**
     * Next comment page to request from getOtherComment; pages hold 20 items and numbering starts
     * at 1.
     */
    private int mCurrentCommentPage = 1;
    /**
     * Hot comments come first, then the paged ones. showCommentData rebuilds this combined list,
     * and list positions from the view index into it.
     */
    private List<CommentItemBean> mAllCommentItemBeanList;
    private List<CommentItemBean> mHotCommentItemBeanList;
    private List<CommentItemBean> mOtherCommentItemBeanList;
    private int mHotCount;
    private boolean mIsSendingComment;
    /**
     * Index in mAllCommentItemBeanList of the comment being replied to; -1 means the comment box
     * sends a new top-level comment.
     */
    private int mCommentClickPosition = -1;
    /**
     * Last page received from getOtherComment, kept so that page can be swapped out when
     * mIsNeedRefreshNew asks for a refetch.
     */
    private List<CommentItemBean> mNewCommentList;
    private boolean mIsNeedRefreshNew;

    private boolean mIsRequestingVote;
    private boolean mIsShowingShare;
    private String mH5Url;
    private List<OptionBean> mOptionBeanList;

    /**
     * Kept apart so that onClickCollect can drop the first is-collected query once the user
     * changes the state.
     */
    private Subscription mGetIsCollect;
    private Subscription mGetDetailOptionSubscription;
    private Subscription mGetDetailSubscription;
    private boolean mIsRequestingDetail;
    private boolean mIsGettingHotComment;
    private boolean mIsGettingOtherComment;
    private boolean mIsRequestingCollect;

    private UserFollowController mUserFollowController;
    private RecordController mRecordController;
    private boolean mIsPlaying;
    private List<VoteDetailBean> mVoteDetailBeanList;
    /**
     * Countdown fields decremented on each tick of showCountDown, with borrowing from the next
     * larger unit.
     */
    private int day, hour, min, second;

    private Subscription mCountDownSubscription;
    private VoteDetailUserBean mUserBean;

    /**
     * Lists and the event bean are created here, so they are never null when network callbacks add
     * to them.
     */
    public VoteDetailModel(VoteDetailPresenter presenter, ICache cache) {
        super(presenter, cache);

        mAllCommentItemBeanList = new ArrayList<>();
        mHotCommentItemBeanList = new ArrayList<>();
        mOtherCommentItemBeanList = new ArrayList<>();
        mNewCommentList = new ArrayList<>();
        mRxBallotInfoBean = new RxBallotInfoBean();
    }

    /**
     * Fills the view with fixed sample title, counts, user, tags and an empty comment list,
     * without calling the network.
     */
    @Override
    public void getTestData() {
        mPresenter.showTitleData(true, true, true, false, "标题", "创建时间:", "结束时间:", "娱乐", false, false);
        mPresenter.showVoteDetailNum(500, true, 300, 200);
        mPresenter.showUserInfo("", "v1", "TestUser", 45, 89, 7, 1);

        List<String> tagList = new ArrayList<>();
        tagList.add("#娱乐#");
        tagList.add("#电影#");
        tagList.add("#寒战2#");
        tagList.add("#愤怒的小鸟#");
        tagList.add("#暑假档#");
        mPresenter.showVoteContentInfo("创建投票主题分为两部份，主题模版以及选项模版主题模版用户可选择以下输入标题的方式，包括创建投票主题分两部分", tagList);

        List<VoteDetailBean> numBeanList = new ArrayList<>();
        int totalNum = 33258;

        numBeanList.add(new VoteDetailBean("", "寒战2", 2, NumberUtil.getVotePercent(12301, totalNum), 12301, false, true));
        numBeanList.add(new VoteDetailBean("", "愤怒的小鸟", 2, NumberUtil.getVotePercent(11006, totalNum), 11006, false, false));
        numBeanList.add(new VoteDetailBean("", "那件疯狂的是爱情", 2, NumberUtil.getVotePercent(6651, totalNum), 6651, false, false));
        numBeanList.add(new VoteDetailBean("", "使徒行者", 2, NumberUtil.getVotePercent(3300, totalNum), 3300, false, false));
        mPresenter.showCommentData(getTestCommentListData(), 2);
    }

    private List<CommentItemBean> getTestCommentListData() {
        List<CommentItemBean> commentItemBeanList = new ArrayList<>();
        return commentItemBeanList;
    }

    @Override
    public void onClickUserHead() {
        mIsShowingBlurUser = true;
        mPresenter.changeUserBlurShow(true);
    }

    /**
     * Returns true when the back press closed an overlay. The user overlay is checked before the
     * share panel, so one press closes only one of them.
     */
    @Override
    public boolean onBackPress() {
        if (mIsShowingBlurUser) {
            hideUserBlurShow();
            return true;
        }
        if (mIsShowingShare) {
            mIsShowingShare = false;
            mPresenter.changeShowShareLayoutState(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClickBlurCancel() {
        hideUserBlurShow();
    }

    /**
     * Flips mFollowState before the request: -1 becomes 1, anything else becomes -1. The follow
     * button changes only when the controller reports success. mBallotDetailBean must already be
     * loaded.
     */
    @Override
    public void onFollowBtnClick() {
        if (mUserFollowController == null) {
            mUserFollowController = new UserFollowController();
        }

        if (mFollowState == -1) {
            mFollowState = 1;
        } else {
            mFollowState = -1;
        }

        mUserFollowController.doFollow(mFollowState, mBallotDetailBean.user.uid, false, new UserFollowController.OnFollowListener() {
            @Override
            public void onFollowSuccess(String userId, int state) {
                if (state == -1) {
                    mPresenter.changeUserFollow(false);
                } else {
                    mPresenter.changeUserFollow(true);
                }
            }
        });
    }

    @Override
    public void onClickWriteCommment() {
        mIsShowingComment = true;
        mPresenter.changeCommentShowState(true);
    }

    /**
     * Both requests start at once and their responses can come in either order. showOptionData
     * allows for a missing detail bean and for a progress state that is not yet known.
     */
    @Override
    public void initData(String ballotId) {
        mBallotId = ballotId;
        mRxBallotInfoBean.tid = mBallotId;

        getVoteDetailData();
        getVoteOption();
    }

    /**
     * Only one detail request runs at a time, and onRefresh ends up here too. The busy flag and
     * the spinner are cleared in onHandleNext or onHandleError, because onCompleted does nothing.
     */
    private void getVoteDetailData() {
        if (!mIsRequestingDetail) {
            mPresenter.setRefreshing(true);
            mIsRequestingDetail = true;

            BallotApi ballotapi = BaseNetApi.getRetrofit().create(BallotApi.class);
            mGetDetailSubscription = ObservableFactory.doNetAccess(ballotapi.getBallotDetails(mBallotId, DataManager.SELF_UID, DataManager.TOKEN_VALUE),
                    new NetSubscriber<GetBallotDetailParseBean>() {
                        @Override
                        protected void onHandleError(Throwable e) {
                            LogUtils.e("onError", "onError" + e.getMessage());
                            mIsRequestingDetail = false;
                            mPresenter.setRefreshing(false);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        protected void onHandleNext(GetBallotDetailParseBean getBallotDetailParseBean) {
                            LogUtils.e("onNext", "onNext");
                            mIsRequestingDetail = false;
                            mPresenter.setRefreshing(false);
                            if (getBallotDetailParseBean.err_code == 0) {
                                mBallotDetailBean = getBallotDetailParseBean.getInfo();
                                getH5Url(mBallotId);
                                // Follow state is overwritten from the server on every load, so
                                // any local toggle is replaced by the stored value.
                                mFollowState = mBallotDetailBean.isConcern;
                                if (mFollowState == -1) {
                                    mPresenter.changeUserFollow(false);
                                } else {
                                    mPresenter.changeUserFollow(true);
                                }
                                queryIsCollect();

                                // Comments are fetched only when the server reports some; with
                                // zero, the page counter stays at 1 and the lists stay empty until
                                // a comment is sent.
                                if (mBallotDetailBean.commentNums > 0) {
                                    getComment();
                                }
                                // Compares server-side now and end times, so the device clock has
                                // no effect. For example, an end time one hour after nowtime makes
                                // the ballot open, and a countdown starts at 0d 1h 0m 0s.
                                mIsProgressing = TimeUtil.getTime(mBallotDetailBean.nowtime) < TimeUtil.getTime(mBallotDetailBean.endtime);
                                mIsGetProgressingState = true;

                                // Ended ballot: a status still 0 is sent to closeBallot, and final
                                // counts are loaded with whatever choice id is known. Open ballot:
                                // the voted check runs, which also unlocks onVoteClick, and the
                                // countdown starts.
                                if (!mIsProgressing) {
                                    if (mBallotDetailBean.ballot.getStatus() == 0) {
                                        closeBallot();
                                    }
                                    queryVoteAnswer(mVoteChoiceId);
                                } else {
                                    queryIsVote();
                                    showCountDown(TimeUtil.getTime(mBallotDetailBean.nowtime), TimeUtil.getTime(mBallotDetailBean.endtime));
                                }
                                showBallotContentInfo(mBallotDetailBean.ballot);
                                mPresenter.showVoteDetailNum(mBallotDetailBean.answerNums, mIsCollect, mBallotDetailBean.commentNums, mBallotDetailBean.ballot.getSharenum());
                            }
                        }
                    });
            mRxManager.add(mGetDetailSubscription);
        }
    }

    /**
     * Posts a comment count one above the stored commentNums, counting the comment just sent
     * before a comment reload has finished.
     */
    private void postCommentEvent() {
        mRxBallotInfoBean.commentNum = mBallotDetailBean.commentNums + 1;
        mRxManager.post("BALLOT_EVENT", mRxBallotInfoBean);
    }

    /**
     * Loads the options and their counts. The first load runs before the detail is known, so the
     * options start in the "can vote" state until queryIsVote or queryVoteAnswer calls
     * showOptionData again.
     */
    private void getVoteOption() {
        BallotApi ballotapi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mGetDetailOptionSubscription = ObservableFactory.doNetAccess(ballotapi.getAllOption(mBallotId, "YOUR_API_TOKEN"),
                new NetSubscriber<GetAllOptionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("getAllOption_onError", "onError:" + e.getMessage());
                    }

                    @Override
                    protected void onHandleNext(GetAllOptionBean getAllOptionBean) {
                        LogUtils.e("getAllOption_onNext", "onNext");
                        if (getAllOptionBean.err_code == 0) {
                            mOptionBeanList = getAllOptionBean.getOption();
                            showOptionData(mOptionBeanList);
                        }
                    }

                    @Override
                    public int getErrorId() {
                        return R.string.get_alloption_error;
                    }
                });

        mRxManager.add(mGetDetailOptionSubscription);
    }

    /**
     * Sets mH5Url only for a non-empty id; otherwise it stays null, and sharing or copying uses
     * that null value.
     */
    private void getH5Url(String ballotId) {
        if (!TextUtils.isEmpty(ballotId)) {
            mH5Url = "http://m.vote.example/Interface/application/" + H5_PRE + mBallotId;
        }
    }

    /**
     * Rebuilds the option rows from scratch each time, works out the largest and total counts,
     * gives each option its percentage, then updates the view, the answer count and the
     * BALLOT_EVENT.
     */
    private void showOptionData(List<OptionBean> optionBeanList) {
        if (mVoteDetailBeanList == null) {
            mVoteDetailBeanList = new ArrayList<>();
        }

        // 0: can vote, 1: voted, 2: finished
        int voteState = 0;

        // The vote state stays 0 ("can vote") until the detail response has set
        // mIsGetProgressingState. After that: open and voted gives 1, open and not voted gives 0,
        // and ended always gives 2.
        if (mIsGetProgressingState) {
            if (mIsProgressing) {
                if (mIsVote) {
                    voteState = 1;
                } else {
                    voteState = 0;
                }
            } else {
                voteState = 2;
            }
        }

        mVoteDetailBeanList.clear();
        int mostVoteCount = 0;
        int allVoteCount = 0;
        VoteDetailBean detailBean;
        OptionBean optionBean;
        List<OptionBean> answerBeenList = new ArrayList<>();
        OptionBean answerBean;

        for (int i = 0; i < optionBeanList.size(); i++) {
            detailBean = new VoteDetailBean();
            answerBean = new OptionBean();
            optionBean = optionBeanList.get(i);

            detailBean.state = voteState;
            detailBean.voteNum = optionBean.getCountNum();

            // answerBean is a separate copy of each option for the broadcast event, so event
            // listeners do not share the view's OptionBean objects.
            answerBean.setCountNum(detailBean.voteNum);
            answerBean.setId(optionBean.getId());
            answerBean.setChoicecontent(optionBean.getChoicecontent());
            answerBean.setPicurl(optionBean.getPicurl());
            answerBean.setType(optionBean.getType());

            if (detailBean.voteNum > mostVoteCount) {
                mostVoteCount = detailBean.voteNum;
            }
            allVoteCount += detailBean.voteNum;
            // Marks the row whose id equals mVoteChoiceId; with "-1" no row is marked.
            if (TextUtils.equals(optionBean.getId(), mVoteChoiceId)) {
                detailBean.isVoted = true;
            }
            // Type 3 options carry text only; every other type also shows the option's picture
            // URL.
            if (optionBean.getType() == 3) {
                detailBean.textName = optionBean.getChoicecontent();
                answerBean.setChoicecontent(optionBean.getChoicecontent());
            } else {
                detailBean.textName = optionBean.getChoicecontent();
                answerBean.setChoicecontent(optionBean.getChoicecontent());
                detailBean.imgUrl = optionBean.getPicurl();
            }
            mVoteDetailBeanList.add(detailBean);
            answerBeenList.add(answerBean);
        }
        // Second pass, because percentages and the most-voted mark need the totals from the first
        // pass. With counts 5, 3 and 0: the most is 5 and the total is 8, so the first row is
        // marked most with getVotePercent(5, 8), and the zero row gets 0. Options tied at the top
        // count are all marked.
        for (int i = 0; i < mVoteDetailBeanList.size(); i++) {
            detailBean = mVoteDetailBeanList.get(i);
            if (detailBean.voteNum > 0) {
                if (detailBean.voteNum == mostVoteCount) {
                    detailBean.isMost = true;
                }
                // A zero total can only occur when every count is zero, and then the outer check
                // already fails. This branch keeps the division away from a zero total.
                if (allVoteCount > 0) {
                    detailBean.percent = NumberUtil.getVotePercent(detailBean.voteNum, allVoteCount);
                } else {
                    detailBean.percent = new BigDecimal(0);
                }
            } else {
                detailBean.percent = new BigDecimal(0);
            }
        }
        // Passes "finished" as the inverse of mIsProgressing, which is false before the detail
        // arrives.
        mPresenter.showVoteNum(mVoteDetailBeanList, !mIsProgressing, mIsVote);
        // Without this guard an option response that comes before the detail would fail; the
        // answer total is simply not shown in that case.
        if (mBallotDetailBean != null) {
            mBallotDetailBean.answerNums = allVoteCount;
            mPresenter.showVoteDetailNum(mBallotDetailBean.answerNums, mIsCollect, mBallotDetailBean.commentNums, mBallotDetailBean.ballot.getSharenum());
        }

        mRxBallotInfoBean.allAnswer = answerBeenList;
        mRxBallotInfoBean.voteNum = allVoteCount;
        // Throws if mVoteChoiceId is not an integer string. "-1" gives -1, meaning no answer.
        mRxBallotInfoBean.answerId = Integer.parseInt(mVoteChoiceId);
        mRxManager.post("BALLOT_EVENT", mRxBallotInfoBean);
    }

    /**
     * Fetches the author's profile, shows the description and the media that matches the ballot
     * type, then shows the title bar. It runs again when the countdown ends, so the title shows
     * the ballot as ended.
     */
    private void showBallotContentInfo(BallotContentBean bean) {
        queryUserInfo(bean.getFromuser());

        boolean isCover = false;
        if (bean.getType() == 0) {
            isCover = true;
        }

        mPresenter.showVoteContentInfo(bean.getDepict(), null);
        boolean isHideCoverCategory = false;

        // 0: image, 1: record, 2: video
        switch (bean.getType()) {
            // Only the image type hides the cover category. Types other than 0 to 2 show no media.
            case 0:
                mPresenter.showMediaImage(bean.getData());
                isHideCoverCategory = true;
                break;
            case 1:
                mPresenter.showMediaRecord(bean.getData(), bean.getNote1());
                break;
            case 2:
                mPresenter.showMediaVideo(bean.getData(), bean.getNote2(), bean.getNote1());
                break;
        }

        // createtime must be a numeric string of epoch time, or Long.parseLong throws. The flag
        // passed after the category says whether the current user wrote the ballot.
        mPresenter.showTitleData(mIsProgressing, bean.getIshost() == 0,
                false, isCover, bean.getHead(),
                TimeUtil.getCreateTime(Long.parseLong(bean.getCreatetime())), "", mBallotDetailBean.calssifyname,
                TextUtils.equals(DataManager.SELF_UID, bean.getFromuser()), isHideCoverCategory);
    }

    private void getOLVideoImage() {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Splits the remaining time into days, hours, minutes and seconds, shows it, and then counts
     * down once per second. A previous ticker is stopped first, so a refresh does not run two
     * tickers at once.
     */
    private void showCountDown(long nowTime, long endTime) {
        long lessTime = endTime - nowTime;
        day = TimeUtil.getDay(lessTime);
        hour = TimeUtil.getHour(lessTime, day);
        min = TimeUtil.getMin(lessTime, day, hour);
        second = TimeUtil.getSecond(lessTime, day, hour, min);

        mPresenter.showCountDownTime("" + day, "" + hour, "" + min, "" + second, false);

        if (mCountDownSubscription != null) {
            mCountDownSubscription.unsubscribe();
        }

        mCountDownSubscription = ObservableFactory.getNextInfinite(1000L).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {

                // Ticks do nothing once mIsProgressing is false, which covers a ballot that ended
                // while a tick was still pending.
                if (mIsProgressing) {
                    if (second == 0) {
                        if (min == 0) {
                            if (hour == 0) {
                                // All units are zero: the final time is shown with the finished
                                // flag, the ticker stops, the title bar is redrawn for an ended
                                // ballot, final counts are loaded, and the server is told to close
                                // the ballot.
                                if (day == 0) {

                                    mPresenter.showCountDownTime("" + day, "" + hour, "" + min, "" + second, true);
                                    mCountDownSubscription.unsubscribe();

                                    mIsProgressing = false;
                                    showBallotContentInfo(mBallotDetailBean.ballot);

                                    queryVoteAnswer(mVoteChoiceId);
                                    closeBallot();
                                    return;

                                } else {
                                    // Borrowing works like a clock. From 1d 0h 0m 0s, the next
                                    // tick gives 0d 23h 59m 59s, and from 0d 1h 0m 0s it gives 0d
                                    // 0h 59m 59s.
                                    day--;
                                }
                                hour = 23;
                            } else {
                                hour--;
                            }
                            min = 59;
                        } else {
                            min--;
                        }
                        second = 59;
                    } else {
                        second--;
                    }
                    mPresenter.showCountDownTime("" + day, "" + hour, "" + min, "" + second, false);
                }
            }
        });
        mRxManager.add(mCountDownSubscription);
    }

    /**
     * Follower, following and ballot counts come from this response, while name, avatar, the note3
     * field and sex come from mBallotDetailBean.user, so the detail bean must be loaded first.
     */
    private void queryUserInfo(String userId) {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.beforeBallotUser(userId, "YOUR_API_TOKEN"),
                new NetSubscriber<GetBeforeBallotUserParseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("beforeBallotUser_onError", "onError" + e.getMessage());
                    }

                    @Override
                    protected void onHandleNext(GetBeforeBallotUserParseBean getBeforeBallotUserParseBean) {
                        LogUtils.e("beforeBallotUser_onNext", "onNext");
                        if (getBeforeBallotUserParseBean.err_code == 0) {
                            mUserBean = getBeforeBallotUserParseBean.getInfo();

                            mPresenter.showUserInfo(mBallotDetailBean.user.headpicurl, mBallotDetailBean.user.note3,
                                    mBallotDetailBean.user.nickname, mUserBean.concernNums, mUserBean.concrenByuserNums,
                                    mUserBean.countBallotNums, mBallotDetailBean.user.sex);
                        }
                    }
                }));
    }

    @Override
    public void onClickCloseComment() {
        hideCommentShow();
    }

    /**
     * Clears the reply target as well, so the next send after the panel closes is a new top-level
     * comment.
     */
    private void hideCommentShow() {
        if (mIsShowingComment) {
            mCommentClickPosition = -1;
            mIsShowingComment = false;
            mPresenter.changeCommentShowState(false);
        }
    }

    /**
     * Does nothing until the detail is loaded, because the title and description for the share
     * card come from it.
     */
    @Override
    public void onClickShareIcon(Activity activity, int type) {
        if (mBallotDetailBean != null) {
            if (type == COPY) {
                ShareUtils.setDataToClipboard(activity, mH5Url);
                ToastUtil.showToast(PiaoApplication.getContext().getString(R.string.copy_success));
            } else {
                // A type outside the four known targets leaves isInstall false and shows the
                // not-installed error.
                boolean isInstall = false;
                switch (type) {
                    case WEIXIN:
                    case WEIXIN_FRIEND:
                        isInstall = PackageUtil.checkApkExist(PiaoApplication.getContext(), "com.tencent.mm");
                        break;
                    case WEIBO:
                        isInstall = PackageUtil.checkApkExist(PiaoApplication.getContext(), "com.sina.weibo");
                        break;
                    case QQ:
                        isInstall = PackageUtil.checkApkExist(PiaoApplication.getContext(), "com.tencent.mobileqq");
                        break;
                }
                if (!isInstall) {
                    ToastManager.showError(R.string.not_install);
                    return;
                }

                // The share result callbacks do nothing, so success, failure and cancel leave no
                // trace on this screen.
                ShareUtils.shareCardInfo(activity, type, mH5Url, mBallotDetailBean.ballot.getHead(), mBallotDetailBean.ballot.getDepict(), new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClickShowShare() {
        mIsShowingShare = true;
        mPresenter.changeShowShareLayoutState(true);
    }

    @Override
    public void onClickShareCancel() {
        mIsShowingShare = false;
        mPresenter.changeShowShareLayoutState(false);
    }

    /**
     * Votes are accepted only after queryIsVote has succeeded. An ended ballot never runs that
     * check, so its taps are ignored. optionPosition indexes mOptionBeanList, so it must match the
     * row order shown.
     */
    @Override
    public void onVoteClick(final int optionPosition) {
        if (mIsGetVoteState) {
            // Blocks a second vote while one is in flight. The flag is cleared in onCompleted or
            // onHandleError, not when the response arrives.
            if (!mIsRequestingVote) {
                mIsRequestingVote = true;

                BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
                final String choiceId = mOptionBeanList.get(optionPosition).getId();
                mRxManager.add(ObservableFactory.doNetAccess(ballotApi.joinOption(mBallotId, choiceId, DataManager.SELF_UID, DataManager.TOKEN_VALUE),
                        new NetSubscriber<JoinOptionBean>() {
                            @Override
                            public void onCompleted() {
                                mIsRequestingVote = false;
                            }

                            @Override
                            protected void onHandleError(Throwable e) {
                                LogUtils.e("JoinOptionBean_onError", "onError");
                                mIsRequestingVote = false;
                            }

                            @Override
                            protected void onHandleNext(JoinOptionBean joinOptionBean) {
                                LogUtils.e("JoinOptionBean_onNext", "onNext");
                                // On success the full answer list is fetched again with the chosen
                                // id. It redraws the rows in the voted state and marks this
                                // choice, and type 1 is posted as the join event.
                                if (joinOptionBean.err_code == 0) {
                                    onOptionVoteSuccess(optionPosition);
                                    mIsVote = true;
                                    queryVoteAnswer(choiceId);

                                    postJoinEvent(1);
                                } else {
                                    ToastManager.showServerError();
                                }
                            }
                        }));
            }
        }
    }

    /**
     * Empty text is ignored. A reply target set by onCommentClick sends a reply to that comment;
     * otherwise a new top-level comment is posted, one at a time.
     */
    @Override
    public void onSendComment(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (mCommentClickPosition > -1) {
                sendCommentReply(content);
            } else {
                if (!mIsSendingComment) {
                    mIsSendingComment = true;
                    BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);

                    mRxManager.add(ObservableFactory.doNetAccess(ballotApi.joinTalk(mBallotId, DataManager.SELF_UID, DataManager.TOKEN_VALUE, content),
                            new NetSubscriber<UserCountBean>() {
                                @Override
                                public void onCompleted() {
                                    mIsSendingComment = false;
                                }

                                @Override
                                protected void onHandleError(Throwable e) {
                                    LogUtils.e("joinTalk_onError", "onError");
                                    mIsSendingComment = false;
                                }

                                @Override
                                protected void onHandleNext(UserCountBean userCountBean) {
                                    mIsSendingComment = false;
                                    LogUtils.e("joinTalk_onNext", "onNext");
                                    if (userCountBean.isNetSuccess()) {
                                        if (userCountBean.isActionSuccess()) {
                                            // A comment count that is not a multiple of 20 means
                                            // the last page fetched was partial. The page counter
                                            // steps back so that page is fetched again and swapped
                                            // in. For example, with 25 comments and the counter at
                                            // 3, the counter goes back to 2, and the new page 2
                                            // replaces the 5 comments kept in mNewCommentList.
                                            // With exactly 20 comments, page 2 is simply fetched
                                            // next.
                                            if (mOtherCommentItemBeanList.size() % 20 != 0) {
                                                mCurrentCommentPage--;
                                                mIsNeedRefreshNew = true;
                                            }
                                            getComment();
                                            // The comment event is posted at once, so it uses
                                            // commentNums + 1 rather than waiting for the reload;
                                            // type 2 marks the join as a comment.
                                            postCommentEvent();
                                            postJoinEvent(2);
                                        } else {
                                            ToastManager.showServerError();
                                            hideCommentShow();
                                        }
                                    } else {
                                        ToastManager.showServerError();
                                        hideCommentShow();
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Toggles the collect state on the server. Only one request runs at a time, and the flag is
     * cleared on response, completion or error.
     */
    @Override
    public void onClickCollect() {
        if (!mIsRequestingCollect) {
            mIsRequestingCollect = true;

            BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
            mRxManager.add(ObservableFactory.doNetAccess(ballotApi.collectBallot(mBallotId, DataManager.TOKEN_VALUE, DataManager.SELF_UID),
                    new NetSubscriber<CollectBallotParseBean>() {
                        @Override
                        public void onCompleted() {
                            mIsRequestingCollect = false;
                        }

                        @Override
                        protected void onHandleError(Throwable e) {
                            LogUtils.e("collectBallot_onError", "onError " + e.getMessage());
                            mIsRequestingCollect = false;
                        }

                        @Override
                        protected void onHandleNext(CollectBallotParseBean userCountBean) {
                            LogUtils.e("collectBallot_onNext", "onNext");
                            mIsRequestingCollect = false;
                            if (userCountBean.isNetSuccess()) {
                                RxBallotCollectBean collectBean = new RxBallotCollectBean();
                                // A null info means the ballot is now not collected. A userCount
                                // of 0 means it is collected. Any other count leaves mIsCollect
                                // unchanged, and the event bean keeps its default value.
                                if (userCountBean.getInfo() == null) {
                                    mIsCollect = false;
                                    collectBean.isCollect = false;
                                } else {
                                    if (userCountBean.getInfo().getUserCount() == 0) {
                                        mIsCollect = true;
                                        collectBean.isCollect = true;
                                    }
                                }
                                changeCollcetState();
                                // The first is-collected query is dropped from mRxManager here, so
                                // its late answer does not replace the state the user just set.
                                mRxManager.remove(mGetIsCollect);
                                mRxManager.post("COLLECT_EVENT", collectBean);
                            } else {
                                ToastManager.showServerError();
                            }
                        }
                    }));
        }
    }

    /**
     * Likes or dislikes a comment. type 0 maps to upType 0 and type 1 to upType 1; any other type
     * falls back to 0. This request is not added to mRxManager, unlike the others.
     */
    @Override
    public void onCommentGoodStateChange(final int commentPosition, final int type, final boolean isCancel) {
        int upType = 0;
        switch (type) {
            case 0:
                upType = 0;
                break;
            case 1:
                upType = 1;
                break;
        }

        // Looks up the position in the combined list, where hot comments come first, and keeps the
        // id so the response updates the right comment even if the list is rebuilt meanwhile.
        final String commentId = mAllCommentItemBeanList.get(commentPosition).comment.getId();

        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        ObservableFactory.doNetAccess(ballotApi.addGoodTalk(DataManager.SELF_UID, commentId, DataManager.TOKEN_VALUE, upType),
                new NetSubscriber<UserCountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("addGoodTalk_onError", "onError " + e.getMessage());
                    }

                    @Override
                    protected void onHandleNext(UserCountBean userCountBean) {
                        LogUtils.e("addGoodTalk_onNext", "onNext");
                        if (userCountBean.isNetSuccess()) {
                            changeCommentGoodState(type, commentId, isCancel);
                        }
                    }
                });
    }

    /**
     * Makes the next onSendComment a reply to the comment at this position in
     * mAllCommentItemBeanList.
     */
    @Override
    public void onCommentClick(int position) {
        mCommentClickPosition = position;
        mIsShowingComment = true;
        mPresenter.changeCommentShowState(true);
    }

    /**
     * The comment id and the text are kept before the request, because hideCommentShow at the end
     * resets mCommentClickPosition to -1 while the request is still running.
     */
    private void sendCommentReply(final String content) {
        final String id = mAllCommentItemBeanList.get(mCommentClickPosition).comment.getId();

        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.addTalkReply(DataManager.SELF_UID, id, DataManager.TOKEN_VALUE, content),
                new NetSubscriber<UserCountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("addTalkReply_onError", "onError");
                    }

                    @Override
                    protected void onHandleNext(UserCountBean userCountBean) {
                        LogUtils.e("addTalkReply_onNext", "onNext");
                        if (userCountBean.isNetSuccess()) {
                            if (userCountBean.isActionSuccess()) {
                                addCommentReply(id, content);

                                postCommentEvent();
                            } else {
                                ToastManager.showServerError();
                                hideCommentShow();
                            }
                        } else {
                            ToastManager.showServerError();
                            hideCommentShow();
                        }
                    }
                })
        );

        hideCommentShow();
    }

    /**
     * Builds the reply on the device from the current user's profile with the current time,
     * instead of reloading comments from the server.
     */
    private void addCommentReply(String commentId, String content) {
        RecommentItemBean recommentItemBean = new RecommentItemBean();
        UserInfoBean userInfoBean = DataManager.getInstance().getUserInfoBean();
        recommentItemBean.nickname = userInfoBean.getNickname();
        recommentItemBean.headpicurl = userInfoBean.getHeadpicurl();
        recommentItemBean.replycontent = content;
        recommentItemBean.replytime = System.currentTimeMillis();
        recommentItemBean.note3 = userInfoBean.getNote3();

        // A comment can be in both the hot list and the paged list, so the reply is added to each
        // list where the id matches.
        addCommentReplyToList(mHotCommentItemBeanList, commentId, recommentItemBean);
        addCommentReplyToList(mOtherCommentItemBeanList, commentId, recommentItemBean);
        showCommentData();
    }

    /**
     * Adds the same reply object to every comment with a matching id, and creates the reply list
     * if that comment had none.
     */
    private void addCommentReplyToList(List<CommentItemBean> commentItemBeanList, String commentId, RecommentItemBean recommentItemBean) {
        Iterator<CommentItemBean> itemBeanIterator = commentItemBeanList.iterator();
        CommentItemBean commentItemBean;
        while (itemBeanIterator.hasNext()) {
            commentItemBean = itemBeanIterator.next();
            if (TextUtils.equals(commentItemBean.comment.getId(), commentId)) {
                if (commentItemBean.reply == null) {
                    commentItemBean.reply = new ArrayList<>();
                }
                commentItemBean.reply.add(recommentItemBean);
            }
        }
    }

    // state / goodComment: 0 = perfect, 1 = imperfect, 2 = none
    private void changeCommentGoodState(int state, String id, boolean isCancel) {
        // goodComment holds the user's current mark (0 perfect, 1 imperfect, 2 none). The old
        // mark's count is removed first, then the new one is added unless this is a cancel. For
        // example, a comment with goodComment 0 and perfect 5 that gets state 1 ends with perfect
        // 4, imperfect one higher, and goodComment 1. A cancel only removes the old count and sets
        // goodComment to 2.
        CommentItemBean bean;
        for (int i = 0; i < mAllCommentItemBeanList.size(); i++) {
            bean = mAllCommentItemBeanList.get(i);
            if (TextUtils.equals(bean.comment.getId(), id)) {
                switch (bean.goodComment) {
                    case 0:
                        int prefect = bean.comment.getPerfect() - 1;
                        bean.comment.setPerfect(prefect);
                        break;
                    case 1:
                        int im_prefect = bean.comment.getImperfect() - 1;
                        bean.comment.setImperfect(im_prefect);
                        break;
                }

                if (!isCancel) {
                    switch (state) {
                        case 0:
                            int prefect = bean.comment.getPerfect() + 1;
                            bean.comment.setPerfect(prefect);
                            break;
                        case 1:
                            int im_prefect = bean.comment.getImperfect() + 1;
                            bean.comment.setImperfect(im_prefect);
                            break;
                    }
                    bean.goodComment = state;
                } else {
                    bean.goodComment = 2;
                }
            }
        }
        // Redraws every comment and also closes the comment panel through showCommentData.
        showCommentData();
    }

    /**
     * Opens the video player with the ballot's media URL under the "VIDEO_URL" key;
     * mBallotDetailBean must be loaded.
     */
    @Override
    public void onVideoClick(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_URL", mBallotDetailBean.ballot.getData());
        ActivityUtil.jumpActivity(activity, VideoPlayActivity.class, bundle);
    }

    /**
     * Tapping toggles play and stop of the ballot's audio. The controller is created on first use
     * and then reused.
     */
    @Override
    public void onRecordClick() {
        if (mRecordController == null) {
            mRecordController = new RecordController();
        }
        if (!mIsPlaying) {
            mIsPlaying = true;
            mRecordController.playNetRecord(mBallotDetailBean.ballot.getData(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mIsPlaying = false;
                }
            }, new MediaPlayer.OnErrorListener() {
                // Returning false means MediaPlayer also calls the completion listener, which sets
                // mIsPlaying to false again as well.
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    mIsPlaying = false;
                    return false;
                }
            });
        } else {
            mRecordController.stopPlayRecord();
            mIsPlaying = false;
        }
    }

    private void onOptionVoteSuccess(int optionPosition) {
    }

    /**
     * Loads the next page of paged comments; getOtherComment ignores the call while a page request
     * is running.
     */
    @Override
    public void onSlideToBottom() {
        getOtherComment();
    }

    @Override
    public void onRefresh() {
        getVoteDetailData();
    }

    /**
     * Scrolls to the position just after the option rows plus one more row. This uses
     * mOptionBeanList, which must already be loaded when comments exist.
     */
    @Override
    public void onCommentClick() {
        if (mAllCommentItemBeanList.size() > 0) {
            mPresenter.scrollToPosition(mOptionBeanList.size() + 1);
        }
    }

    /**
     * The jump goes through the current front activity, so nothing happens when none is known or
     * it is finishing.
     */
    @Override
    public void onClickToUserHome() {
        if (mBallotDetailBean.user != null) {
            Activity activity = ActivityManager.getInstance().getCurrentFrontActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ActivityUtil.jumpUserDetailActivity(activity, mBallotDetailBean.user.uid, mBallotDetailBean.user);
        }
    }

    private void hideUserBlurShow() {
        mIsShowingBlurUser = false;
        mPresenter.changeUserBlurShow(false);
    }

    /**
     * Loads every option with its current count. choiceID is stored only when the request
     * succeeds, so a failed request keeps the earlier choice.
     */
    private void queryVoteAnswer(final String choiceID) {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getAllAnswerByBallot(mBallotId, "YOUR_API_TOKEN"),
                new NetSubscriber<GetAllAnswerByBallotParseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("GetAllAnswerByBallotParseBean_onError", "onError");
                    }

                    @Override
                    protected void onHandleNext(GetAllAnswerByBallotParseBean getAllAnswerByBallotParseBean) {
                        LogUtils.e("GetAllAnswerByBallotParseBean_onNext", "onNext");
                        if (getAllAnswerByBallotParseBean.err_code == 0) {
                            mOptionBeanList = getAllAnswerByBallotParseBean.getInfo();
                            mVoteChoiceId = choiceID;
                            showOptionData(mOptionBeanList);
                        }
                    }
                })
        );
    }

    /**
     * A successful check always enables voting, even when the user has not voted. An info above 0
     * is the chosen option's id, and it triggers a count reload that marks that option.
     */
    private void queryIsVote() {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.isAnwer(DataManager.SELF_UID, mBallotId, DataManager.TOKEN_VALUE),
                new NetSubscriber<GetisAnwerParseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("isAnwer_onError", "onError");
                    }

                    @Override
                    protected void onHandleNext(GetisAnwerParseBean userCountBean) {
                        LogUtils.e("isAnwer_onNext", "onNext");
                        if (userCountBean.err_code == 0) {
                            mIsGetVoteState = true;
                            if (userCountBean.info > 0) {
                                mIsVote = true;
                                mVoteChoiceId = "" + userCountBean.info;
                                queryVoteAnswer(mVoteChoiceId);
                            }
                        }
                    }

                    @Override
                    public int getErrorId() {
                        return R.string.is_answer_error;
                    }
                })
        );
    }

    /**
     * For this check an info of 0 means collected. The Rx subscription is kept in mGetIsCollect so
     * onClickCollect can drop it later.
     */
    private void queryIsCollect() {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mGetIsCollect = ObservableFactory.doNetAccess(ballotApi.isCollectBallot(DataManager.SELF_UID, mBallotId, DataManager.TOKEN_VALUE),
                new NetSubscriber<CollectBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("isCollectBallot_onError", "onError:" + e.getMessage());
                    }

                    @Override
                    protected void onHandleNext(CollectBean userCountBean) {
                        LogUtils.e("isCollectBallot_onNext", "onNext");
                        if (userCountBean.isNetSuccess()) {
                            if (userCountBean.getInfo() == 0) {
                                mIsCollect = true;
                            } else {
                                mIsCollect = false;
                            }
                        }
                        // Runs even when the network reply failed, so the counts bar is redrawn
                        // with the current mIsCollect.
                        changeCollcetState();
                    }
                });

        // A second, plain Retrofit call to the same endpoint only logs the raw response body; it
        // never changes mIsCollect.
        TestNetApi testNetApi = BaseNetApi.getRetrofit().create(TestNetApi.class);
        Call<ResponseBody> call = testNetApi.isCollectBallot(mBallotId, DataManager.TOKEN_VALUE, DataManager.SELF_UID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String jsonString = "";
                try {
                    if (response.body() != null) {
                        jsonString = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.e("isCollectBallot_onResponse", jsonString);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("isCollectBallot_onFailure", "onFailure");
            }
        });
        mRxManager.add(mGetIsCollect);
    }

    /**
     * Redraws the counts bar; before the detail arrives it shows zeros with only the collect
     * state.
     */
    private void changeCollcetState() {
        if (mBallotDetailBean == null) {
            mPresenter.showVoteDetailNum(0, mIsCollect, 0, 0);
        } else {
            mPresenter.showVoteDetailNum(mBallotDetailBean.answerNums, mIsCollect, mBallotDetailBean.commentNums, mBallotDetailBean.ballot.getSharenum());
        }
    }

    /**
     * Only the paged comment list is loaded here; hot comments are not requested on this path.
     */
    private void getComment() {
        getOtherComment();
    }

    /**
     * Requests the hot comments. A non-empty result replaces mHotCommentItemBeanList, and an empty
     * one keeps the old list.
     */
    private void getHotComment() {

        if (!mIsGettingHotComment) {
            mIsGettingHotComment = true;

            BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
            mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getThreeHostComment(DataManager.SELF_UID, mBallotId, DataManager.TOKEN_VALUE),
                    new NetSubscriber<GetThreeHostCommentParseBean>() {
                        @Override
                        public void onCompleted() {
                            mIsGettingHotComment = false;
                        }

                        @Override
                        protected void onHandleError(Throwable e) {
                            LogUtils.e("getThreeHostComment_onError", "onError");
                            mIsGettingHotComment = false;
                        }

                        @Override
                        protected void onHandleNext(GetThreeHostCommentParseBean getThreeHostCommentParseBean) {
                            LogUtils.e("getThreeHostComment_onNext", "onNext");
                            mIsGettingHotComment = false;
                            if (getThreeHostCommentParseBean.isNetSuccess()) {
                                if (!getThreeHostCommentParseBean.getInfo().isEmpty()) {
                                    mHotCommentItemBeanList = getThreeHostCommentParseBean.getInfo();
                                }

                                showCommentData();
                            } else {
                                ToastManager.showError(R.string.hot_comment_error);
                            }
                        }
                    })
            );
        }
    }

    /**
     * Fetches page mCurrentCommentPage with 20 items, using the Retrofit instance from
     * getOopRetrofit rather than getRetrofit. Error display is switched off for this request
     * through isShowError.
     */
    private void getOtherComment() {
        if (!mIsGettingOtherComment) {
            mIsGettingOtherComment = true;
            BallotApi ballotApi = BaseNetApi.getOopRetrofit().create(BallotApi.class);
            mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getOtherComment(DataManager.SELF_UID, mBallotId, DataManager.TOKEN_VALUE,
                    mCurrentCommentPage, 20),
                    new NetSubscriber<GetOtherCommentParseBean>() {
                        @Override
                        public void onCompleted() {
                            mIsGettingOtherComment = false;
                        }

                        @Override
                        protected void onHandleError(Throwable e) {
                            LogUtils.e("getOtherComment_onError", "onError");
                            mIsGettingOtherComment = false;
                            mIsNeedRefreshNew = false;
                        }

                        @Override
                        protected void onHandleNext(GetOtherCommentParseBean getOtherCommentParseBean) {
                            LogUtils.e("getOtherComment_onNext", "onNext");
                            mIsGettingOtherComment = false;
                            if (getOtherCommentParseBean.isNetSuccess()) {
                                // An empty page leaves the counter where it is, so the next scroll
                                // to the bottom asks for the same page again.
                                if (!getOtherCommentParseBean.getInfo().isEmpty() && getOtherCommentParseBean.getInfo().size() > 0) {
                                    // On a refetch after posting, the earlier copy of this page is
                                    // removed before the new copy is added, so comments are not
                                    // doubled.
                                    if (mIsNeedRefreshNew) {
                                        mOtherCommentItemBeanList.removeAll(mNewCommentList);
                                    }
                                    mNewCommentList = getOtherCommentParseBean.getInfo();
                                    mOtherCommentItemBeanList.addAll(mNewCommentList);
                                    mCurrentCommentPage++;
                                }
                                showCommentData();
                            }
                            // The refetch request is cleared after every response, even a failed
                            // one, so only the next fetch after a post replaces a page.
                            mIsNeedRefreshNew = false;
                        }

                        @Override
                        public boolean isShowError() {
                            return false;
                        }
                    })
            );
        }
    }

    /**
     * Rebuilds the combined list with hot comments first, then sets commentNums to the number of
     * comments loaded on this device. mBallotDetailBean must be loaded before this runs.
     */
    private void showCommentData() {
        mAllCommentItemBeanList.clear();
        mAllCommentItemBeanList.addAll(mHotCommentItemBeanList);
        mAllCommentItemBeanList.addAll(mOtherCommentItemBeanList);

        // The hot count tells the view where hot comments end in the combined list.
        mHotCount = mHotCommentItemBeanList.size();
        mPresenter.showCommentData(mAllCommentItemBeanList, mHotCount);

        mBallotDetailBean.commentNums = mHotCount + mOtherCommentItemBeanList.size();
        mPresenter.showVoteDetailNum(mBallotDetailBean.answerNums, mIsCollect, mBallotDetailBean.commentNums, mBallotDetailBean.ballot.getSharenum());
        // Each redraw closes the comment panel and clears any reply target.
        hideCommentShow();
    }

    /**
     * Asks the server to close this ballot; the response is only logged and does not change the
     * screen.
     */
    private void closeBallot() {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.closeBallot(DataManager.TOKEN_VALUE, mBallotId),
                new NetSubscriber<UserCountBean>() {
                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("closeBallot", "onHandleError" + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleNext(UserCountBean userCountBean) {
                        LogUtils.e("closeBallot", "onNext");

                    }
                }
        ));
    }

    /**
     * Broadcasts a join event built from the current detail; callers pass 1 after a vote and 2
     * after a comment.
     */
    private void postJoinEvent(int type) {
        RxBallotJoinBean joinBean = new RxBallotJoinBean();
        joinBean.ballot = BallotDetailBean.getPostBean(mBallotDetailBean, type);
        joinBean.type = type;
        mRxManager.post(RxBallotJoinBean.JOIN_EVENT, joinBean);
    }
}
