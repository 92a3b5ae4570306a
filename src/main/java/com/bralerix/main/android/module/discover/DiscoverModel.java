/*
 * Backs the discover screen: it builds the header topic tiles from constant resource arrays,
 * fetches the hot KOL list and the hot ballot list over the network, and hands each result to the
 * presenter to display. Both lists are kept as fields. Click handlers index them by position,
 * while event-bus listeners and the follow and vote callbacks patch entries in place and then
 * re-push the whole list. initData must run before the click handlers, because it creates the
 * lists they read. Network subscriptions and bus listeners are registered on mRxManager.
 */
package com.bralerix.main.android.module.discover;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.constant.DiscoverConstant;
import com.bralerix.main.android.controller.UserFollowController;
import com.bralerix.main.android.controller.VoteChoiceController;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.databean.KOLBallotBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxBallotUserChangeBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.discoveralltype.DiscoverAllTypeActivity;
import com.bralerix.main.android.module.topic.TopicActivity;
import com.bralerix.main.android.netapi.BallotApi;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.KOLApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netparsebean.GetHotBallotParseBean;
import com.bralerix.main.android.netparsebean.KOLBallotParseBean;
import com.bralerix.main.android.rxbusbean.RxBallotInfoBean;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

public class DiscoverModel extends BaseModel<DiscoverContract.Presenter> implements DiscoverContract.Model, UserFollowController.OnFollowListener, VoteChoiceController.OnVoteChoiceListener {

    /**
     * Starts empty and is replaced wholesale by each successful KOL response that carries info.
     */
    private List<KOLBallotBean> mDiscoverKolHotBeanList;
    /**
     * Created lazily on the first follow click and then reused; this model is passed as its
     * listener on each request.
     */
    private UserFollowController userFollowController;
    /**
     * Hot ballot list, indexed by the view's position in onHotClick; replaced only when a response
     * is successful and carries info.
     */
    private List<BallotDetailBean> mDiscoverVoteBeanList;
    /**
     * Created lazily on the first choice click with mRxManager and this model as listener, then
     * reused.
     */
    private VoteChoiceController mVoteChoiceController;
    private int mCurrentVotePage = 0;
    private boolean mIsRequestingVote;

    public DiscoverModel(DiscoverContract.Presenter presenter, ICache iCache) {
        super(presenter, iCache);
    }

    @Override
    public void onHeadIconTypeClick(int position, Activity activity) {
        // The last icon entry is the "all topics" tile. For example, with five icons, position 4
        // opens DiscoverAllTypeActivity and positions 0 to 3 open TopicActivity with that topic's
        // name and server ID.
        if(position == DiscoverConstant.ICON_RES_ID.length - 1){
            //如果是最后一个 跳转到全部栏目
            ActivityUtil.jumpActivity(activity, DiscoverAllTypeActivity.class);
        }else{
            //否则 跳转到单个topic 栏目
            Resources resources = PiaoApplication.getContext().getResources();
            Bundle bundle = new Bundle();
            bundle.putString("TOPIC_KEY", resources.getString(DiscoverConstant.TXT_RES_ID[position]));
            // The numeric server ID is turned into a String by concatenating it with an empty
            // string.
            bundle.putString("TOPIC_ID", "" + DiscoverConstant.SERVER_ID[position]);
            ActivityUtil.jumpActivity(activity, TopicActivity.class, bundle);
        }
    }

    @Override
    public void initData() {
        // The header is shown synchronously, while the two queries are asynchronous and can answer
        // in either order. Listeners are registered after both list fields are assigned, so an
        // event handled later finds non-null lists.
        initHeadTypeData();
        initKolList();
        initVoteList();
        initBallotChangeListen();
    }


    @Override
    public void onFollowClick(int dataPosition) {
        if(userFollowController == null){
            userFollowController = new UserFollowController();
        }
        KOLBallotBean kolBallotBean = mDiscoverKolHotBeanList.get(dataPosition);
        // An isConcern of -1 means not followed, so the request is a follow (1). Any other value
        // sends -1, an unfollow. The outcome comes back through onFollowSuccess.
        int state = -1;
        if(kolBallotBean.getIsConcern() == -1){
            //当前未关注，则此次请求为关注
            state = 1;
        }
        userFollowController.doFollow(state, kolBallotBean.getUser().uid, false, this);
    }

    @Override
    public void onHotClick(Activity activity, int position) {
        // The ballot's background colour index selects the title colour from titleColorResId, and
        // that colour is passed to the detail screen together with the ballot ID.
        String ballotId = mDiscoverVoteBeanList.get(position).ballot.getTid();
        int index = mDiscoverVoteBeanList.get(position).ballot.getBgcolorIndex();
        int color = ColorResIDContant.titleColorResId[index];
        Bundle bundle = new Bundle();
        bundle.putString("BALLOT_ID", ballotId);
        ActivityUtil.jumpBallotDetailActivity(activity, ballotId, color);
    }

    @Override
    public void onChoiceClick(int position, String ballotid, String choiceID) {
        if(mVoteChoiceController == null){
            mVoteChoiceController = new VoteChoiceController(mRxManager, this);
        }
        // The position argument is not used; the controller identifies the vote by ballot and
        // choice ID and reports back through onVoteSuccess or onVoteFailed.
        mVoteChoiceController.onVoteClick(ballotid, choiceID);
    }

    @Override
    public void onVoteSlideToBottom() {
        if(mIsRequestingVote){
            return;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh reissues both queries; the error handler of each one turns the refresh indicator
        // off through setRefresh(false).
        queryKOLList();
        queryNewList();
    }


    /**
     * 顶部栏目更新数据
     */
    private void initHeadTypeData() {
        ArrayList<DiscoverHeadTypeBean> headTypeBeanList = new ArrayList<>();
        Resources resources = PiaoApplication.getContext().getResources();
        // One tile per icon. BG_RES_ID and TXT_RES_ID are read at the same index, so they must be
        // at least as long as ICON_RES_ID.
        for(int i = 0; i < DiscoverConstant.ICON_RES_ID.length; i++){
            DiscoverHeadTypeBean bean = new DiscoverHeadTypeBean();
            bean.bgColor = resources.getColor(DiscoverConstant.BG_RES_ID[i]);
            bean.iconResID = DiscoverConstant.ICON_RES_ID[i];
            bean.nameResId = DiscoverConstant.TXT_RES_ID[i];
            headTypeBeanList.add(bean);
        }
        mPresenter.showDiscoverHeadType(headTypeBeanList);
    }

    /**
     * kol 热门投票栏目更新数据
     */
    private void initKolList() {
        // Assigned before the query so that listeners and callbacks iterate an empty list rather
        // than null until the response arrives.
        mDiscoverKolHotBeanList = new ArrayList<>();
        queryKOLList();
    }

    private void queryKOLList() {
        //获取 kol 数据
        KOLApi kolApi = BaseNetApi.getRetrofit().create(KOLApi.class);
        // The subscription is added to mRxManager, and the request is authenticated with the token
        // and own uid held in DataManager.
        mRxManager.add(ObservableFactory.doNetAccess(kolApi.getHotKol(DataManager.TOKEN_VALUE, DataManager.SELF_UID),
                new NetSubscriber<KOLBallotParseBean>() {
                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("KOLBallotParseBean", "onHandleError:" + e.getMessage());
                        mPresenter.setRefresh(false);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onHandleNext(KOLBallotParseBean kolBallotParseBean) {
                        LogUtils.e("KOLBallotParseBean", "onNext");
                        // On server success, a null info keeps the previous list but still
                        // re-shows it. On server failure, a server-error toast is shown and the
                        // list is left as it was.
                        if (kolBallotParseBean.isNetSuccess()) {
                            if (kolBallotParseBean.getInfo() != null) {
                                mDiscoverKolHotBeanList = kolBallotParseBean.getInfo();
                            }
                            mPresenter.showKolList(mDiscoverKolHotBeanList);
                        }else{
                            ToastManager.showServerError();
                        }
                    }
                }));
    }

    /**
     * 热门投票栏目更新数据
     */
    private void initVoteList() {
        mDiscoverVoteBeanList = new ArrayList<>();
        queryNewList();
    }


    /**
     * 查询热门投票列表
     */
    private void queryNewList() {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);

        mRxManager.add(ObservableFactory.doNetAccess(ballotApi.getHotBallot(DataManager.TOKEN_VALUE, DataManager.SELF_UID),
                new NetSubscriber<GetHotBallotParseBean>() {
                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e("getHotBallot", "onHandleError " + e.getMessage());
                        mPresenter.setRefresh(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleNext(GetHotBallotParseBean getHotBallotParseBean) {
                        LogUtils.e("getHotBallot", "onNext");
                        // Unlike the KOL query, a server failure or a null info here shows no
                        // toast and does not re-show the list.
                        if(getHotBallotParseBean.isNetSuccess() && getHotBallotParseBean.getInfo() != null){
                            mDiscoverVoteBeanList = getHotBallotParseBean.getInfo();
                            mPresenter.showVoteList(mDiscoverVoteBeanList);
                        }
                    }
                }));

        // A separate raw request whose response text is only written to the log; it does not touch
        // either list.
        TestNetApi testNetApi = BaseNetApi.getRetrofit().create(TestNetApi.class);
        Call<ResponseBody> call = testNetApi.getKolJsonData(DataManager.TOKEN_VALUE, DataManager.SELF_UID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String jsonString = "";
                // 非 2xx 响应时 body 为 null
                if (response.body() != null) {
                    // Reading the body consumes it. On IOException the empty string is what gets
                    // logged.
                    try {
                        jsonString = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.e("getKolJsonData_onResponse", jsonString);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("getKolJsonData_onFailure", "onFailure");

            }
        });
    }


    private void initBallotChangeListen() {
        mRxManager.on("BALLOT_EVENT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Payloads of any other type are ignored; a matching ballot update is merged into
                // the hot list by ID, and the whole list is re-shown.
                if(o instanceof RxBallotInfoBean){
                    RxBallotInfoBean bean = (RxBallotInfoBean)o;
                    ballotDataChangeByList(mDiscoverVoteBeanList, bean);
                    mPresenter.showVoteList(mDiscoverVoteBeanList);
                }

            }
        });

        //用户信息变化监听
        mRxManager.on("USER_CHANGE_EVENT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(o instanceof RxBallotUserChangeBean){
                    changeKOLUserInfo(mDiscoverKolHotBeanList, (RxBallotUserChangeBean) o);
                    changeHotUserInfo(mDiscoverVoteBeanList, (RxBallotUserChangeBean) o);
                }
                // Both lists are re-shown even when the payload is not a RxBallotUserChangeBean.
                mPresenter.showKolList(mDiscoverKolHotBeanList);
                mPresenter.showVoteList(mDiscoverVoteBeanList);
            }
        });
    }


    /**
     * 更新 用户信息
     */
    private void changeKOLUserInfo(List<KOLBallotBean> dataList, RxBallotUserChangeBean userChangeBean) {
        for(KOLBallotBean detailBean : dataList){
            OtherUserInfoBean user = detailBean.getUser();
            // Matching is by uid, and every entry for that user is updated, since one user can
            // appear in several entries. TextUtils.equals also treats two null uids as equal.
            if(user != null && TextUtils.equals(user.uid, userChangeBean.uid)){
                user.nickname = userChangeBean.nickName;
                user.headpicurl = userChangeBean.headpicurl;
                user.sex = userChangeBean.sex;
                user.note2 = userChangeBean.note2;
            }
        }
    }

    /**
     * 更新 用户信息
     */
    private void changeHotUserInfo(List<BallotDetailBean> dataList, RxBallotUserChangeBean userChangeBean) {
        for(BallotDetailBean detailBean : dataList){
            OtherUserInfoBean user = detailBean.user;
            // Same update as for the KOL list, applied to the hot ballot entries, whose user is a
            // public field.
            if(user != null && TextUtils.equals(user.uid, userChangeBean.uid)){
                user.nickname = userChangeBean.nickName;
                user.headpicurl = userChangeBean.headpicurl;
                user.sex = userChangeBean.sex;
                user.note2 = userChangeBean.note2;
            }
        }
    }

    /**
     * 当投票数据发生变化时 通过list中的唯一ID 匹配修改
     */
    private void ballotDataChangeByList(List<BallotDetailBean> datalist, RxBallotInfoBean changeBean) {
        String changeBallotId = changeBean.tid;
        for(int i = 0; i < datalist.size(); i++){
            BallotDetailBean bean = datalist.get(i);
            // Every entry with the changed ballot ID is patched.
            if(TextUtils.equals(bean.ballot.getTid(), changeBallotId)){
                // The comment count only ever grows. For example, with 12 local comments, an event
                // carrying 10 leaves 12, while an event carrying 15 sets 15.
                if(changeBean.commentNum > bean.commentNums){
                    //更新评论数
                    bean.commentNums = changeBean.commentNum;
                }
                // Options and the total voter count are touched only when the event carries
                // options; the voter count also only grows.
                if(changeBean.allAnswer != null){
                    //选择选项
                    bean.allAnswer = changeBean.allAnswer;
                    if(changeBean.voteNum > bean.answerNums){
                        //更新投票总人数
                        bean.answerNums = changeBean.voteNum;
                    }
                }

            }
        }
    }

    @Override
    public void onFollowSuccess(String userId, int state) {
        //更新当前 list
        for(KOLBallotBean kolBallotBean : mDiscoverKolHotBeanList){
            // Every KOL entry with this uid takes the state reported by the controller, and then
            // the full list is re-shown.
            if(TextUtils.equals(kolBallotBean.getUser().uid, userId)){
                kolBallotBean.setIsConcern(state);
            }
        }
        mPresenter.showKolList(mDiscoverKolHotBeanList);
    }

    @Override
    public void onVoteSuccess(String ballotId, String choiceId, List<OptionBean> optionBeanList) {
        changeVoteListData(mDiscoverVoteBeanList, ballotId, choiceId, optionBeanList);
        mPresenter.showVoteList(mDiscoverVoteBeanList);
    }

    @Override
    public void onVoteFailed() {

    }

    private void changeVoteListData(List<BallotDetailBean> dataList, String ballotId, String choiceId, List<OptionBean> optionBeanList) {
        for(BallotDetailBean detailBean : dataList){
            if(TextUtils.equals(ballotId, detailBean.ballot.getTid())){
                // choiceId must be numeric, otherwise Long.parseLong throws NumberFormatException.
                detailBean.isAnswer = Long.parseLong(choiceId);
                // With server options, the voter total is recomputed as their sum: counts 3, 5 and
                // 2 give 10. Without them, only the chosen option's local count goes up by 1, and
                // answerNums is left unchanged.
                if(optionBeanList != null){
                    detailBean.allAnswer = optionBeanList;
                    int answerNums = 0;
                    for(int i = 0; i < optionBeanList.size(); i++){
                        answerNums += optionBeanList.get(i).getCountNum();
                    }
                    detailBean.answerNums = answerNums;
                }else{
                    List<OptionBean> optionList = detailBean.allAnswer;
                    for(OptionBean optionBean : optionList){
                        if(TextUtils.equals(choiceId, optionBean.getId())){
                            int num = optionBean.getCountNum() + 1;
                            optionBean.setCountNum(num);
                        }
                    }
                }
            }
        }
    }
}
