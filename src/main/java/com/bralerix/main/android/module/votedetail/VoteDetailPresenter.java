/*
 * Connects the vote-detail View and Model and adds no logic of its own. setView stores the view,
 * and initModel builds a VoteDetailModel that receives this presenter, so the model can call back
 * into the show and change methods here. Each of those forwards its arguments unchanged to mView,
 * while each user event (the on-methods and initData) forwards to mModel. Both fields are read
 * without null checks, so setView and initModel must run before any forwarded call, or that call
 * fails with a NullPointerException.
 */
package com.bralerix.main.android.module.votedetail;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.VoteDetailBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class VoteDetailPresenter extends BasePresenter<VoteDetailContract.View,VoteDetailContract.Model> implements VoteDetailContract.Presenter {
    /**
     * Replaces any previously set view; calls forwarded afterwards go to the new one.
     */
    @Override
    public void setView(VoteDetailContract.View view) {
        mView = view;
    }

    /**
     * Each call creates a fresh VoteDetailModel, so calling it again drops the old model and its
     * state. The cache comes from PiaoApplication.getContext() rather than from an activity, so
     * building the model needs no activity reference.
     */
    @Override
    public void initModel() {
        mModel = new VoteDetailModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    /**
     * Passes the same ten arguments through in the same order; reordering them here would swap
     * flags without a compile error.
     */
    @Override
    public void showTitleData(boolean isProgressing, boolean isHot, boolean isPro, boolean isCover, String title, String category, String time, String type, boolean isList, boolean isBallot) {
        mView.showTitleData(isProgressing,isHot,isPro,isCover,title,category,time,type,isList,isBallot);
    }

    @Override
    public void showVoteDetailNum(int viewCount, boolean isCollection, int commentCount, int shareCount) {
        mView.showVoteDetailNum(viewCount,isCollection,commentCount,shareCount);
    }

    @Override
    public void showUserInfo(String headImg, String smallImg, String userName, int followCount, int ballotCount, int favou,int sex) {
        mView.showUserInfo(headImg,smallImg,userName,followCount,ballotCount,favou,sex);
    }

    @Override
    public void changeUserFollow(boolean isFollow) {
        mView.changeUserFollow(isFollow);
    }

    @Override
    public void showVoteContentInfo(String tip, List<String> ballotList) {
        mView.showVoteContentInfo(tip,ballotList);
    }

    @Override
    public void showVoteNum(List<VoteDetailBean> voteDetailBeanList, boolean isList,boolean isVote) {
        mView.showVoteNum(voteDetailBeanList,isList,isVote);
    }

    @Override
    public void showCommentData(List<CommentItemBean> commentItemBeen, int hotNum) {
        mView.showCommentData(commentItemBeen,hotNum);
    }

    /**
     * No check is made on the id here, so null or empty ids reach the model as given.
     */
    @Override
    public void initData(String voteId) {
        mModel.initData(voteId);
    }

    @Override
    public void onClickUserHead() {
        mModel.onClickUserHead();
    }

    @Override
    public void changeUserBlurShow(boolean isShow) {
        mView.changeUserBlurShow(isShow);
    }

    /**
     * Returns the model's answer as it is, so what the caller does after a back press depends
     * entirely on VoteDetailModel.
     */
    @Override
    public boolean onBackPress() {
        return mModel.onBackPress();
    }

    @Override
    public void onClickBlurCancel() {
        mModel.onClickBlurCancel();
    }

    @Override
    public void onFollowBtnClick() {
        mModel.onFollowBtnClick();
    }

    @Override
    public void onClickWriteCommment() {
        mModel.onClickWriteCommment();
    }

    @Override
    public void changeCommentShowState(boolean isShow) {
        mView.changeCommentShowState(isShow);
    }

    @Override
    public void onClickCloseComment() {
        mModel.onClickCloseComment();
    }

    /**
     * The activity and position are only passed on; the presenter stores neither.
     */
    @Override
    public void onClickShareIcon(Activity activity,int posi) {
        mModel.onClickShareIcon(activity,posi);
    }

    /**
     * Activity results reach the model only if the activity calls this method; the presenter adds
     * nothing to them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mModel.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClickShowShare() {
        mModel.onClickShowShare();
    }

    @Override
    public void changeShowShareLayoutState(boolean isShow) {
        mView.changeShowShareLayoutState(isShow);
    }

    @Override
    public void onClickShareCancel() {
        mModel.onClickShareCancel();
    }

    @Override
    public void onVoteClick(int posi) {
        mModel.onVoteClick(posi);
    }

    @Override
    public void onSendComment(String comment) {
        mModel.onSendComment(comment);
    }

    @Override
    public void onClickCollect() {
        mModel.onClickCollect();
    }

    @Override
    public void onCommentGoodStateChange(int commentid, int posi, boolean isGood) {
        mModel.onCommentGoodStateChange(commentid,posi,isGood);
    }

    @Override
    public void onCommentClick(int posi) {
        mModel.onCommentClick(posi);
    }

    @Override
    public void showMediaImage(String imgUrl) {
        mView.showMediaImage(imgUrl);
    }

    @Override
    public void showMediaVideo(String videoUrl, String pic, String size) {
        mView.showMediaVideo(videoUrl,pic,size);
    }

    @Override
    public void showMediaRecord(String audioUrl, String size) {
        mView.showMediaRecord(audioUrl,size);
    }

    @Override
    public void onVideoClick(Activity activity) {
        mModel.onVideoClick(activity);
    }

    @Override
    public void onRecordClick() {
        mModel.onRecordClick();
    }

    @Override
    public void showCountDownTime(String day, String hour, String minute, String second, boolean isList) {
        mView.showCountDownTime(day,hour,minute,second,isList);
    }

    /**
     * Despite the on prefix, this is a display call and goes to the view, not the model.
     */
    @Override
    public void onChangeVideoPlay(boolean isPlaying, String type) {
        mView.onChangeVideoPlay(isPlaying,type);
    }

    @Override
    public void onSlideToBottom() {
        mModel.onSlideToBottom();
    }

    @Override
    public void onRefresh() {
        mModel.onRefresh();
    }

    /**
     * This one targets the view, the reverse direction of onRefresh above, which goes to the
     * model.
     */
    @Override
    public void setRefreshing(boolean show) {
        mView.setRefreshing(show);
    }

    /**
     * Maps to the model's no-argument overload; routing a positional click here would lose the
     * position.
     */
    @Override
    public void onCommentClick() {
        mModel.onCommentClick();
    }

    @Override
    public void scrollToPosition(int position) {
        mView.scrollToPosition(position);
    }

    @Override
    public void changeLoadingShowState(boolean isLoading) {
        mView.changeLoadingShowState(isLoading);
    }

    /**
     * Like the other event forwarders it keeps no state, so repeated taps each reach the model.
     */
    @Override
    public void onClickToUserHome() {
        mModel.onClickToUserHome();
    }
}
