/*
 * Holds the data and filter state behind the home screen and drives the presenter. initData
 * registers event-bus listeners and sets the default filter display. It then starts requests for
 * the banner, the recommended list, the newest list and the category names, and each callback
 * stores its list and pushes it to the presenter. The newest list is always shown through
 * checkDataList, which filters it by the committed time, state and category settings. The filter
 * panel edits pending mOnClick* values, and only onClickConfirm copies them into the committed
 * mCurrent* values. Vote results and bus events patch the stored lists in place and re-publish
 * them.
 */
package com.bralerix.main.android.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.controller.VoteChoiceController;
import com.bralerix.main.android.databean.BallotBestBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.BallotFoucsBean;
import com.bralerix.main.android.databean.BallotInfoBean;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxBallotJoinBean;
import com.bralerix.main.android.databean.rxbean.RxBallotUserChangeBean;
import com.bralerix.main.android.databean.VoteDataBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.votedetail.VoteDetailActivity;
import com.bralerix.main.android.netapi.BallotApi;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.DiscoverApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netparsebean.BallotBestParseBean;
import com.bralerix.main.android.netparsebean.GetClassificationParseBean;
import com.bralerix.main.android.netparsebean.GetHotBallotParseBean;
import com.bralerix.main.android.rxbusbean.RxBallotInfoBean;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.DateUtils;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.TimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Also receives vote outcomes, as listener of a VoteChoiceController that is created on the first
 * vote click.
 */
public class HomeModel extends BaseModel<HomeContract.Presenter> implements HomeContract.Model, VoteChoiceController.OnVoteChoiceListener {

    /**
     * State filter values. isBeanBeChoosed switches on them, and any other value leaves the state
     * unfiltered.
     */
    public static final int PROGRESSING = 0;
    public static final int FINISHED = 1;

    /**
     * Time filter values. ALL matches no case in isBeanBeChoosed, so it imposes no time limit.
     * DEFAULT (-1), used as a category index, means no category filter.
     */
    public static final int ALL = 2;
    public static final int TODAY = 0;
    public static final int ONE_MONTH = 1;
    public static final int DEFAULT = -1;

    /**
     * Category names in the order the server returned them. A tag position is used as an index
     * into this list when filtering. The list is filled only after the classification request
     * succeeds.
     */
    private List<String> categoryList;
    private List<BallotBestBean> mBannerList;
    private List<BallotDetailBean> mRecommendList = new ArrayList<>();
    private List<BallotDetailBean> mMostNewList = new ArrayList<>();
    private List<ClassficationDataBean> mClassficationAllTypeBeanList;
    /**
     * Kept so that a new banner request can unsubscribe the previous one before starting.
     */
    private Subscription mRequestBanner;
    private boolean mIsShowingChoose;
    /**
     * Committed filters used by checkDataList. They start as in progress, any category and all
     * time (2 is ALL).
     */
    private int mCurrentSettingState = PROGRESSING;
    private int mCurrentClassify = DEFAULT;
    private int mCurrentSettingTime = 2;
    /**
     * Pending selections edited while the panel is open. They are copied from the committed values
     * when the panel opens and copied back on confirm.
     */
    private int mOnClickState;
    private int mOnClickTime;
    private int mOnClickClassifiy = -1;
    private VoteChoiceController mVoteChoiceController;
    private boolean mIsSettingConfirmEnable;

    public HomeModel(HomeContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
    }

    /**
     * Listeners are registered first so that bus events arriving during the requests still reach
     * the lists. changeStateShow and changeTimeShow run checkDataList on the still-empty newest
     * list, so the presenter first receives an empty list.
     */
    @Override
    public void initData() {
        initBallotChangeListen();
        mBannerList = new ArrayList<>();
        changeStateShow(PROGRESSING);
        changeTimeShow(ALL);

        getBannerList();
        getRecommendList();
        getNewList();
        DiscoverApi discoverApi = BaseNetApi.getRetrofit().create(DiscoverApi.class);
        NetSubscriber<GetClassificationParseBean> subscriber = new NetSubscriber<GetClassificationParseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("onError", "onError");
            }

            @Override
            protected void onHandleNext(GetClassificationParseBean getClassificationParseBean) {
                LogUtils.e("onNext", "onNext");
                // On success, names are collected in server order, so the index of a category tag
                // equals its index in categoryList. A failed result shows a server-error toast.
                if (getClassificationParseBean.isNetSuccess()) {
                    mClassficationAllTypeBeanList = getClassificationParseBean.getInfo();
                    categoryList = new ArrayList<>();
                    for (int i = 0; i < mClassficationAllTypeBeanList.size(); i++) {
                        categoryList.add(mClassficationAllTypeBeanList.get(i).getCalssifyname());
                    }
                    mPresenter.showCategoryList(categoryList);
                } else {
                    ToastManager.showServerError();
                }
            }
        };

        ObservableFactory.doNetAccess(discoverApi.getOneClassifications("YP_Token:YOUR_TOKEN_HERE"), subscriber);
    }


    private void getBannerList() {
        // Cancelling the pending request means a refresh during a banner load keeps only the newer
        // response.
        if (mRequestBanner != null) mRequestBanner.unsubscribe();
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        NetSubscriber<BallotBestParseBean> netSubscriber = new NetSubscriber<BallotBestParseBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("getBestBallot", "getBestBallot_onHandleError");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(BallotBestParseBean ballotBestParseBean) {
                LogUtils.e("getBestBallot", "getBestBallot_onNext");
                if (ballotBestParseBean.isNetSuccess()) {
                    List<BallotBestBean> bannerList = ballotBestParseBean.getInfo();
                    // A null or empty result keeps the earlier banner list, so a refresh never
                    // blanks the banner.
                    if (bannerList == null || bannerList.isEmpty()) {
                        LogUtils.e("getBestBallot", "焦点图为空");
                    } else {
                        mBannerList = bannerList;
                        LogUtils.e("getBestBallot", "" + mBannerList.size());
                        mPresenter.showBannerList(mBannerList);
                    }
                } else {
                    ToastManager.showNetError();
                }
            }
        };
        mRequestBanner = ObservableFactory.doNetAccess(ballotApi.getBestBallot(DataManager.TOKEN_VALUE), netSubscriber);
        mRxManager.add(mRequestBanner);
    }

    private void getRecommendList() {
        // This request goes through the getOopRetrofit client rather than getRetrofit.
        BallotApi ballotApi = BaseNetApi.getOopRetrofit().create(BallotApi.class);
        NetSubscriber<GetHotBallotParseBean> subscriber = new NetSubscriber<GetHotBallotParseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("getRecommendBallot", "onHandleError:" + e.getMessage());
            }

            @Override
            protected void onHandleNext(GetHotBallotParseBean getHotBallotParseBean) {
                LogUtils.e("getRecommendBallot", "" + getHotBallotParseBean.err_code);
                if (getHotBallotParseBean.isNetSuccess()) {
                    if (getHotBallotParseBean.getInfo() == null) LogUtils.e("getRecommendBallot", "size为空");
                    // A null result is replaced by an empty list, which showRecommend passes on
                    // to the presenter.
                    mRecommendList = getHotBallotParseBean.getInfo() == null ? new ArrayList<BallotDetailBean>() : getHotBallotParseBean.getInfo();
                    showRecommend(mRecommendList);
                } else {
                    ToastManager.showServerError();
                }
            }
        };
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getRecommendBallot(DataManager.TOKEN_VALUE, DataManager.SELF_UID), subscriber));
    }

    /**
     * Non-success results are ignored silently. A null info leaves the previous newest list
     * untouched; otherwise showNew stores the list and displays it filtered.
     */
    private void getNewList() {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        NetSubscriber<GetHotBallotParseBean> subscriber = new NetSubscriber<GetHotBallotParseBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("getNewBallot", "onHandleError");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(GetHotBallotParseBean getHotBallotParseBean) {
                LogUtils.e("getNewBallot", "onNext");
                if (getHotBallotParseBean.isNetSuccess()) {
                    if (getHotBallotParseBean.getInfo() == null) return;
                    mMostNewList = getHotBallotParseBean.getInfo();
                    showNew(getHotBallotParseBean.getInfo());
                }
            }
        };
        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getNewBallot(DataManager.TOKEN_VALUE, DataManager.SELF_UID), subscriber));
    }

    @Override
    public void onRecommendSlideToBottom() {

    }

    @Override
    public void onNewSlideToBottom() {

    }

    /**
     * Toggles the panel. Opening it resets the pending choices to the committed ones, which
     * discards edits left unconfirmed when the panel was last closed. Closing only hides it.
     */
    @Override
    public void onClickTitleRight() {
        mIsShowingChoose = !mIsShowingChoose;
        if (mIsShowingChoose) {
            mOnClickState = mCurrentSettingState;
            mOnClickTime = mCurrentSettingTime;
            mOnClickClassifiy = mCurrentClassify;
            mPresenter.changeStateShow(mCurrentSettingState);
            mPresenter.changeTimeShow(mCurrentSettingTime);
            mPresenter.changeClassifyShow(mCurrentClassify);
        }
        mPresenter.changeChooseShow(mIsShowingChoose);
    }

    private void hideChooseShow() {
        mIsShowingChoose = false;
        mPresenter.changeChooseShow(mIsShowingChoose);
    }

    /**
     * Changes only the pending state and its display. The list is not refiltered until
     * onClickConfirm.
     */
    @Override
    public void onClickState(int state) {
        if (mOnClickState != state) {
            mOnClickState = state;
            mPresenter.changeStateShow(state);
        }

    }

    /**
     * Shows the state, recomputes the confirm button, and refilters the newest list with the
     * committed settings.
     */
    private void changeStateShow(int state) {
        mPresenter.changeStateShow(state);
        checkSettingConfirmState();
        checkDataList();
    }

    private void changeTimeShow(int enable) {
        mPresenter.changeTimeShow(enable);
        checkSettingConfirmState();
        checkDataList();
    }


    /**
     * Builds a new list instead of filtering mMostNewList in place, so the full list stays
     * available for later filter changes.
     */
    private void checkDataList() {
        List<BallotDetailBean> newChooseList = new ArrayList<>();
        for (int i = 0; i < mMostNewList.size(); i++) {
            BallotDetailBean ballotDetailBean = mMostNewList.get(i);
            if (isBeanBeChoosed(ballotDetailBean)) {
                newChooseList.add(ballotDetailBean);
            }
        }
        mPresenter.showMostNewData(newChooseList);
    }

    /**
     * A bean passes only if it meets the committed time, state and category filters in turn.
     * Example: with time TODAY, state FINISHED and category DEFAULT, a ballot whose date
     * (createtime converted by getVoteEndDate) is over one day old fails the time check. A recent
     * one passes only if TimeUtil.isEnd reports it ended.
     */
    public boolean isBeanBeChoosed(BallotDetailBean ballotDetailBean) {
        long createtime = DateUtils.getVoteEndDate(ballotDetailBean.createtime).getTime();

        switch (mCurrentSettingTime) {
            case TODAY:

                if (TimeUtil.isOverOneday(createtime)) return false;
                break;
            case ONE_MONTH:
                if (TimeUtil.isOverOneMonth(createtime)) return false;
                break;
        }
        switch (mCurrentSettingState) {
            case PROGRESSING:
                if (TimeUtil.isEnd(ballotDetailBean.nowtime, ballotDetailBean.endtime))
                    return false;
                break;
            case FINISHED:
                if (!TimeUtil.isEnd(ballotDetailBean.nowtime, ballotDetailBean.endtime))
                    return false;
                break;
        }
        // Categories are compared by name, so the bean's calssifyname must exactly match the
        // server's category text at that index.
        return (mCurrentClassify == DEFAULT || TextUtils.equals(ballotDetailBean.calssifyname, categoryList.get(mCurrentClassify)));
    }

    /**
     * The confirm button is enabled when either the state or the time setting differs from
     * DEFAULT. Only both being DEFAULT disables it.
     */
    private void checkSettingConfirmState() {
        if (mCurrentSettingState != DEFAULT) {
            mPresenter.changeSettingConfirmState(true);
            mIsSettingConfirmEnable = true;
        } else if (mCurrentSettingTime != DEFAULT) {
            mPresenter.changeSettingConfirmState(true);
            mIsSettingConfirmEnable = true;
        } else {
            mPresenter.changeSettingConfirmState(false);
            mIsSettingConfirmEnable = false;
        }
    }


    /**
     * Like onClickState, this changes only the pending time. It calls the presenter's
     * onChangeTimeShow rather than changeTimeShow.
     */
    @Override
    public void onClickTime(int time) {
        if (mOnClickTime != time) {
            mOnClickTime = time;
            mPresenter.onChangeTimeShow(time);
        }
    }

    /**
     * Clicking the selected tag again clears it. Clicking position 3 sets 3, and clicking 3 again
     * sets DEFAULT (-1). Nothing is sent to the presenter here.
     */
    @Override
    public void onTagClick(int position) {
        if (mOnClickClassifiy == position) {
            LogUtils.e("CLASSIFY", "" + position);
            mOnClickClassifiy = DEFAULT;
        } else {
            mOnClickClassifiy = position;
        }
    }

    /**
     * Focus type 0 opens the ballot detail screen with the focus data as BALLOT_ID, and any other
     * type opens the focus URL in a web page. position must be a valid index into mBannerList.
     */
    @Override
    public void onBannerClick(Activity activity, int position) {
        BallotBestBean ballotBestBean = mBannerList.get(position);
        BallotFoucsBean foucsBean = ballotBestBean.getFocus();
        if (foucsBean.getType() == 0) {
            String ballotId = mBannerList.get(position).getFocus().getData();
            Bundle bundle = new Bundle();
            bundle.putString("BALLOT_ID", ballotId);
            ActivityUtil.jumpActivity(activity, VoteDetailActivity.class, bundle);
        } else {
            ActivityUtil.jumpWeb(activity, foucsBean.getHttpUrl(), false, null);
        }
    }


    /**
     * Commits all three pending choices before changeStateShow and changeTimeShow run
     * checkDataList, so the refilter sees the new category too. The panel is then closed.
     */
    @Override
    public void onClickConfirm() {
        mCurrentSettingState = mOnClickState;
        mCurrentClassify = mOnClickClassifiy;
        mCurrentSettingTime = mOnClickTime;
        changeStateShow(mCurrentSettingState);
        changeTimeShow(mCurrentSettingTime);
        hideChooseShow();
        mPresenter.onShowNew();
    }

    /**
     * A tap outside the panel toggles it, which closes it while it is open.
     */
    @Override
    public void onClickEmpty() {
        onClickTitleRight();
    }

    /**
     * Re-requests the three lists; the category names are loaded only by initData.
     */
    @Override
    public void onRefresh() {
        getBannerList();
        getNewList();
        getRecommendList();
    }

    /**
     * The controller is created on the first vote and reused afterwards. It reports back through
     * onVoteSuccess or onVoteFailed.
     */
    @Override
    public void onChoiceClick(int position, String ballotid, String choiceID) {
        if (mVoteChoiceController == null) mVoteChoiceController = new VoteChoiceController(mRxManager, this);
        mVoteChoiceController.onVoteClick(ballotid, choiceID);
    }

    /**
     * When the filter panel is open, back closes it and consumes the press. Otherwise this returns
     * false so the caller handles back itself.
     */
    @Override
    public boolean onBackPress() {
        boolean handled;
        if (mIsShowingChoose) {
            onClickTitleRight();
            handled = true;
        } else
            handled = false;
        return handled;
    }

    private void showBanner() {
        mPresenter.showBannerList(mBannerList);
    }

    private void showRecommend(List<BallotDetailBean> ballot) {
        mRecommendList = ballot;
        mPresenter.showRecommendData(ballot);
    }

    /**
     * Stores the full list, then displays only the filtered part.
     */
    private void showNew(List<BallotDetailBean> ballot) {
        mMostNewList = ballot;
        checkDataList();
    }

    private VoteDataBean getVoteDataBean(BallotInfoBean ballotInfoBean) {
        VoteDataBean voteDataBean = new VoteDataBean();
        return voteDataBean;
    }

    private void initBallotChangeListen() {
        mRxManager.on("BALLOT_EVENT",
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // A ballot update patches both stored lists. The recommended list is then
                        // re-sent whole, and the newest list is sent filtered.
                        if (o instanceof RxBallotInfoBean) {
                            RxBallotInfoBean bean = (RxBallotInfoBean) o;
                            ballotDataChangeByList(mRecommendList, bean);
                            ballotDataChangeByList(mMostNewList, bean);
                            mPresenter.showRecommendData(mRecommendList);
                            checkDataList();
                        }
                    }
                });


        mRxManager.on(RxBallotJoinBean.JOIN_EVENT,
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof RxBallotJoinBean) {
                            RxBallotJoinBean bean = (RxBallotJoinBean) o;
                            if (bean.type == 2) {
                            }
                        }
                    }
                });

        // 用户资料改变时，更新数据
        mRxManager.on("USER_CHANGE_EVENT",
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Both lists are re-shown even when the event carries some other object
                        // type.
                        if (o instanceof RxBallotUserChangeBean) {
                            changeUserInfo(mMostNewList, (RxBallotUserChangeBean) o);
                            changeUserInfo(mRecommendList, (RxBallotUserChangeBean) o);
                        }
                        showNew(mMostNewList);
                        showRecommend(mRecommendList);
                    }
                });

        // A newly created vote turns on the refresh indicator and reloads the banner, newest and
        // recommended lists.
        mRxManager.on("RX_VOTE_CREATE", new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mPresenter.changeRefreshState(true);
                        onRefresh();
                    }
                }
        );

    }

    /**
     * Updates the author profile fields, in place, on every ballot whose user uid matches the
     * event. Beans with no user are skipped.
     */
    private void changeUserInfo(List<BallotDetailBean> dataList, RxBallotUserChangeBean userChangeBean) {
        for (BallotDetailBean detailBean : dataList) {
            OtherUserInfoBean user = detailBean.user;
            if (user != null && TextUtils.equals(user.uid, userChangeBean.uid)) {
                user.nickname = userChangeBean.nickName;
                user.headpicurl = userChangeBean.headpicurl;
                user.sex = userChangeBean.sex;
                user.note2 = userChangeBean.note2;
            }

        }
    }


    /**
     * Ballots are matched by tid. Comment and vote counts only grow: with commentNums 9 and an
     * event count of 7, 9 is kept; with commentNums 5, it becomes 7. Options and the vote count
     * change only when the event carries allAnswer, while isAnswer is always overwritten with
     * answerId.
     */
    private void ballotDataChangeByList(List<BallotDetailBean> datalist, RxBallotInfoBean changeBean) {
        if (datalist != null) {
            String changeBallotId = changeBean.tid;
            for (int i = 0; i < datalist.size(); i++) {
                BallotDetailBean bean = datalist.get(i);
                if (TextUtils.equals(bean.ballot.getTid(), changeBallotId)) {
                    if (changeBean.commentNum > bean.commentNums) {
                        bean.commentNums = changeBean.commentNum;
                    }
                    if (changeBean.allAnswer != null) {
                        bean.allAnswer = changeBean.allAnswer;
                        if (changeBean.voteNum > bean.answerNums) {
                            bean.answerNums = changeBean.voteNum;
                        }
                    }
                    bean.isAnswer = changeBean.answerId;
                }

            }

        }
    }

    /**
     * Patches both lists, then refilters the newest list and re-sends the recommended one.
     */
    @Override
    public void onVoteSuccess(String ballotId, String choiceId, List<OptionBean> optionBeanList) {
        changeVoteListData(mRecommendList, ballotId, choiceId, optionBeanList);
        changeVoteListData(mMostNewList, ballotId, choiceId, optionBeanList);
        checkDataList();
        mPresenter.showRecommendData(mRecommendList);
    }

    @Override
    public void onVoteFailed() {

    }

    /**
     * When the server returns options, they replace the bean's options and answerNums becomes
     * their sum; for example, counts 3 and 5 give 8. Otherwise the chosen option's count is raised
     * by one locally and answerNums stays unchanged. choiceId must parse as a long.
     */
    private void changeVoteListData(List<BallotDetailBean> dataList, String ballotId, String choiceId, List<OptionBean> optionBeanList) {
        for (BallotDetailBean detailBean : dataList) {
            if (TextUtils.equals(ballotId, detailBean.ballot.getTid())) {
                detailBean.isAnswer = Long.parseLong(choiceId);
                if (optionBeanList != null) {
                    detailBean.allAnswer = optionBeanList;
                    int answerNums = 0;
                    for (int i = 0; i < optionBeanList.size(); i++) {
                        answerNums += optionBeanList.get(i).getCountNum();
                    }
                    detailBean.answerNums = answerNums;
                } else {
                    List<OptionBean> optionList = detailBean.allAnswer;
                    for (OptionBean optionBean : optionList) {
                        if (TextUtils.equals(choiceId, optionBean.getId())) {
                            int num = optionBean.getCountNum();
                            num++;
                            optionBean.setCountNum(num);
                        }
                    }
                }
            }

        }
    }
}
