/*
 * Loads the ballots of one classify id from BallotApi, twenty per page, and keeps every loaded
 * ballot in mMostNewList. It hands the presenter only the ballots that pass the confirmed time and
 * state filters, and checkDataList rebuilds that list after each load, vote or BALLOT_EVENT
 * update. initData must run first, because it creates the list, registers the event listener and
 * starts the page-one load. Filter clicks only stage values in mOnClickState and mOnClickTime
 * until onClickConfirm copies them in and refilters. mIsRequestingNew allows one page request at a
 * time, and mIsOnRefresh together with the request's page number decides whether a reply replaces
 * the list, is dropped, or triggers a page-one request.
 */
package com.bralerix.main.android.module.topic;

import android.app.Activity;
import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.controller.VoteChoiceController;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.netapi.BallotApi;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netparsebean.GetHotBallotParseBean;
import com.bralerix.main.android.rxbusbean.RxBallotInfoBean;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.DateUtils;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

public class TopicModel extends BaseModel<TopicContract.Presenter> implements TopicContract.Model, VoteChoiceController.OnVoteChoiceListener {

    /**
     * Every ballot loaded so far, in page order and unfiltered; it stays null until initData runs.
     */
    private List<BallotDetailBean> mMostNewList;
    /**
     * The filtered subset last shown; onItemClick positions index into this list, so it must match
     * what the view displays.
     */
    private List<BallotDetailBean> mChooseList = new ArrayList<>();
    private VoteChoiceController mVoteChoiceController;

    private String mClassifyId;

    public static final int DEFAULT = -1;

    /**
     * FIRST shares the value 1 with PROGRESSING, so isBeanBeChoosed treats it the same way when it
     * is used as a state.
     */
    public static final int FIRST = 1;
    public static final int FINISH = 2;
    /**
     * Any time value other than TODAY or ONEMONTH, including ALL and DEFAULT, filters nothing by
     * time.
     */
    public static final int ONEMONTH = 11;
    public static final int ALL = 12;

    public static final int PROGRESSING = 1;


    /**
     * Confirmed filters read by isBeanBeChoosed; they change only in onClickConfirm.
     */
    private int mCurrentSettingState = PROGRESSING;
    private int mCurrentSettingTime = ALL;

    /**
     * Staged choices from the setting panel, starting equal to the confirmed ones.
     */
    private int mOnClickState = mCurrentSettingState;
    private int mOnClickTime = mCurrentSettingTime;

    /**
     * Next page number to request; getNewData advances it when the request is sent, before any
     * reply arrives.
     */
    private int mCurrentNewPage = 1;

    private boolean mIsShowingChoose;
    private boolean mIsSettingConfirmEnable;
    private boolean mIsOnRefresh;
    public static final int TODAY = 10;
    /**
     * True while a page request is in flight; getNewData sends nothing while it is set.
     */
    private boolean mIsRequestingNew = false;
    private boolean mIsShowingSetting;

    public TopicModel(TopicContract.Presenter mPresenter, ICache cache) {
        super(mPresenter, cache);
    }

    @Override
    public void initData(String classifyId) {
        // Shows the starting filters (PROGRESSING, ALL) before anything loads.
        mPresenter.changeStateShow(mCurrentSettingState);
        mPresenter.changeTimeShow(mCurrentSettingTime);
        mClassifyId = classifyId;
        initBallotChangeListen();
        mMostNewList = new ArrayList<>();
        // Marks the first load as a refresh, so the page-one reply clears the list and stops the
        // refresh indicator.
        mIsOnRefresh = true;
        getNewData();
    }

    @Override
    public void onClickTitleRight() {
        mIsShowingSetting = !mIsShowingSetting;
        mPresenter.changeShowSettingState(mIsShowingSetting);
    }

    @Override
    public void onClickState(int state) {
        // Compares against the staged value, not the confirmed one; nothing is filtered until
        // confirm.
        if (mOnClickState != state) {
            mOnClickState = state;
            mPresenter.changeStateShow(state);
        }
    }

    @Override
    public void onClickTime(int time) {
        if (mOnClickTime != time) {
            mOnClickTime = time;
            mPresenter.changeTimeShow(time);
        }
    }

    @Override
    public void onSettingConfirmClick() {
        onClickConfirm();
    }

    @Override
    public void onRecommendSlideToBottom() {

    }

    @Override
    public void onNewSlideToBottom() {
        if (!mIsRequestingNew) {
            getNewData();
        }
    }


    private void getNewData() {
        if (!mIsRequestingNew) {
            mIsRequestingNew = true;


            BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
            LogUtils.e("page", "index:" + mCurrentNewPage);
            // Captures the page this request asks for, because the call below post-increments
            // mCurrentNewPage and onRefresh may reset it before the reply arrives; for example,
            // with mCurrentNewPage at 3, requestPage is 3 and the counter becomes 4.
            final int requestPage = mCurrentNewPage;
            mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getByClassifyBallot(mClassifyId, 20, mCurrentNewPage++, DataManager.TOKEN_VALUE, DataManager.SELF_UID),new NetSubscriber<GetHotBallotParseBean>() {

                @Override
                protected void onHandleError(Throwable e) {
                    mIsRequestingNew = false;
                    LogUtils.e("getByClassifyBallot", "onHandleError");

                    // A failed later page during a refresh was sent before onRefresh reset the
                    // counter, so page one is requested now; a failed page one ends the refresh.
                    if(mIsOnRefresh && requestPage != 1){
                        getNewData();
                    } else if(mIsOnRefresh){
                        mIsOnRefresh = false;
                        mPresenter.setRefreshing(false);
                    }

                }

                @Override
                public void onCompleted() {
                    // Clearing the flag first lets the page-one request below pass the guard in
                    // getNewData.
                    mIsRequestingNew = false;
                    if (mIsOnRefresh && requestPage != 1) {
                        getNewData();
                    }
                }

                @Override
                protected void onHandleNext(GetHotBallotParseBean getHotBallotParseBean) {
                    LogUtils.e("getByClassifyBallot", "onNext");
                    // Drops a reply for a page requested before the refresh started; onCompleted
                    // then asks for page one.
                    if (mIsOnRefresh && requestPage != 1) {
                        return;
                    }
                    if (getHotBallotParseBean.isNetSuccess() && getHotBallotParseBean.getInfo() != null) {

                        // The page-one reply of a refresh replaces the list and sets the counter
                        // to 2, so the next scroll fetches page 2.
                        if(mIsOnRefresh){
                            mIsOnRefresh = false;
                            mPresenter.setRefreshing(false);
                            mMostNewList.clear();
                            mCurrentNewPage = requestPage + 1;
                        }

                        mMostNewList.addAll(getHotBallotParseBean.getInfo());


                        LogUtils.e("getByClassifyBallot", "size:" + mMostNewList.size());
                        checkDataList();
                    } else if (mIsOnRefresh) {
                        mIsOnRefresh = false;
                        mPresenter.setRefreshing(false);
                    }
                }
            }));

            // 与上面同一页的调试请求，只打印返回内容
            TestNetApi testNetApi = BaseNetApi.getRetrofit().create(TestNetApi.class);
            // mCurrentNewPage was already advanced above, so subtracting one yields the same page
            // number.
            Call<ResponseBody> call = testNetApi.getByClassifyBallot(mClassifyId, 20, mCurrentNewPage - 1, DataManager.TOKEN_VALUE, DataManager.SELF_UID);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String jsonString="";
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            jsonString = body.string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("App_getByClassifyBallot.do_onResponse",jsonString);

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.e("App_getByClassifyBallot.doonFailure","onFailure");
                }
            });
        }
    }

    private void checkSettingConfirmState() {
        // Enables confirm when either the state or the time is set; only when both are DEFAULT
        // (-1) is it disabled.
        if (mCurrentSettingState != DEFAULT) {
            mPresenter.changeSettingConfirmState(true);
            mIsSettingConfirmEnable = true;
        } else {
            if (mCurrentSettingTime != DEFAULT) {
                mPresenter.changeSettingConfirmState(true);
                mIsSettingConfirmEnable = true;
            } else {
                mPresenter.changeSettingConfirmState(false);
                mIsSettingConfirmEnable = false;
            }
        }
    }

    private void changeStateShow(int state) {
        mPresenter.changeStateShow(state);
        checkSettingConfirmState();
    }

    private void changeTimeShow(int enable) {
        mPresenter.changeTimeShow(enable);
        checkSettingConfirmState();
    }


    private void initBallotChangeListen() {
        // Each BALLOT_EVENT carrying an RxBallotInfoBean patches the matching ballots and
        // refilters the shown list; other event objects are ignored.
        mRxManager.on("BALLOT_EVENT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxBallotInfoBean) {
                    RxBallotInfoBean bean = (RxBallotInfoBean) o;
                    ballotDataChangeByList(mMostNewList, bean);
                    checkDataList();
                }
            }
        });
    }

    //根据投票变更事件更新列表中对应投票的评论数和选项数据
    private void ballotDataChangeByList(List<BallotDetailBean> datalist, RxBallotInfoBean changeBean) {
        // Counts only ever rise here: a stored commentNums of 7 with an event value of 5 stays 7.
        // Options are replaced only when the event carries them, and voteNum is then applied under
        // the same only-rise rule.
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
            }
        }
    }

    private void checkDataList() {
        // Builds a new list instead of clearing mChooseList, so this method does not modify the
        // list it passed to the presenter earlier.
        List<BallotDetailBean> newChooseList = new ArrayList<>();
        for (int i = 0; i < mMostNewList.size(); i++) {
            BallotDetailBean ballotDetailBean = mMostNewList.get(i);
            if (isBeanBeChoosed(ballotDetailBean)) {
                newChooseList.add(ballotDetailBean);
            }
        }
        mChooseList = newChooseList;
        mPresenter.showMostNewData(newChooseList);
    }


    public boolean isBeanBeChoosed(BallotDetailBean ballotDetailBean) {
        // Converts createtime through DateUtils.getVoteEndDate into milliseconds for the time
        // checks.
        long createtime = DateUtils.getVoteEndDate(ballotDetailBean.createtime).getTime();

        // A ballot must pass the time filter first and then the state filter; it is kept only if
        // neither rejects it.
        switch (mCurrentSettingTime) {
            case TODAY:
                if (TimeUtil.isOverOneday(createtime)) {
                    return false;
                }
                break;
            case ONEMONTH:
                if (TimeUtil.isOverOneMonth(createtime)) {
                    return false;
                }
                break;
            default:
                break;

        }

        switch (mCurrentSettingState) {
            case PROGRESSING:
                // PROGRESSING keeps ballots for which TimeUtil.isEnd is false and FINISH keeps
                // those for which it is true; any other state keeps both.
                if (TimeUtil.isEnd(ballotDetailBean.nowtime, ballotDetailBean.endtime)) {
                    return false;
                }

                break;
            case FINISH:
                if (!TimeUtil.isEnd(ballotDetailBean.nowtime, ballotDetailBean.endtime)) {
                    return false;
                }
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    public void onClickConfirm() {
        // Commits the staged choices, updates the shown filters and the confirm button, refilters
        // the already loaded ballots without a new request, then closes the panel.
        mCurrentSettingState = mOnClickState;
        mCurrentSettingTime = mOnClickTime;
        changeStateShow(mCurrentSettingState);
        changeTimeShow(mCurrentSettingTime);
        checkDataList();
        hideChooseShow();

    }

    @Override
    public void onRefresh() {
        // Restarts at page one. If a request is still running, none is sent; a later page's
        // response is dropped and page one is requested once that request ends.
        mCurrentNewPage = 1;
        mIsOnRefresh = true;
        getNewData();
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        // position indexes mChooseList, the filtered list, and the ballot's bgcolorIndex picks the
        // title colour from ColorResIDContant.titleColorResId.
        int color = ColorResIDContant.titleColorResId[mChooseList.get(position).ballot.getBgcolorIndex()];
        ActivityUtil.jumpBallotDetailActivity(activity, mChooseList.get(position).ballot.getTid(), color);

    }

    @Override
    public void onChoiceClick(int position, String ballotid, String choiceID) {
        // The controller is created on the first vote with this model as its listener, then reused
        // for later votes.
        if (mVoteChoiceController == null) {
            mVoteChoiceController = new VoteChoiceController(mRxManager, this);
        }
        mVoteChoiceController.onVoteClick(ballotid, choiceID);
    }

    @Override
    public void onVoteFailed() {
    }


    private void hideChooseShow(){
        // Resets both flags so the next onClickTitleRight opens the panel again; the false value
        // passed on hides it.
        mIsShowingChoose = false;
        mIsShowingSetting = false;
        mPresenter.changeShowSettingState(mIsShowingChoose);
    }

    @Override
    public void onVoteSuccess(String ballotId, String choiceId,List<OptionBean> optionBeanList) {
        changeVoteListData(mMostNewList,ballotId,choiceId,optionBeanList);
        checkDataList();
    }

    private void changeVoteListData(List<BallotDetailBean> dataList,String ballotId,String choiceId,List<OptionBean> optionBeanList){
        // Updates every ballot whose tid equals ballotId.
        Iterator<BallotDetailBean> iterator = dataList.iterator();
        while (iterator.hasNext()) {
                BallotDetailBean detailBean = iterator.next();
                if(TextUtils.equals(ballotId,detailBean.ballot.getTid())){
                    // choiceId must be a decimal number, or Long.parseLong throws
                    // NumberFormatException.
                    detailBean.isAnswer = Long.parseLong(choiceId);
                    if(optionBeanList !=null ){
                        detailBean.allAnswer = optionBeanList;
                        // With a fresh option list, the answer total is the sum of its counts; for
                        // example, counts 3, 5 and 2 give 10.
                        int answerNums =0;
                        for (int i = 0; i < optionBeanList.size(); i++) {
                            answerNums += optionBeanList.get(i).getCountNum();
                        }
                        detailBean.answerNums = answerNums;
                    }else{
                        // Without a fresh list, the chosen option's count in the stored list rises
                        // by one and answerNums is left as it was.
                        List<OptionBean> optionList = detailBean.allAnswer;

                        Iterator<OptionBean> optionIterator = optionList.iterator();
                        while (optionIterator.hasNext()) {
                            OptionBean optionBean = optionIterator.next();
                            if(TextUtils.equals(choiceId,optionBean.getId())){
                                optionBean.setCountNum(optionBean.getCountNum()+1);
                            }
                    }
                }
            }
        }

    }

}
