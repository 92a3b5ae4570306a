/*
 * Declares the three roles of the vote-detail screen and the calls each makes on the others. View
 * receives prepared values to display, Model receives the screen's events and the initial vote id,
 * and Presenter sits between them. Every View method has a Presenter method with the same
 * signature, and every Model method except getTestData has a Presenter counterpart too. Results
 * therefore travel Model to Presenter to View, and events travel View to Presenter to Model.
 * Adding a display or event method means adding it in two interfaces and in the presenter that
 * forwards it.
 */
package com.bralerix.main.android.module.votedetail;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.VoteDetailBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface VoteDetailContract {
    /**
     * Every View method returns void and takes values that are already prepared as strings,
     * numbers and flags; for example, showCountDownTime gets day, hour, minute and second as
     * separate strings.
     */
    interface View extends MvpView<Presenter> {

        /**
         * Ten positional parameters, six of them booleans: callers must keep the order exactly,
         * because swapping two flags still compiles.
         */
        void showTitleData(boolean isProgressing,boolean isHot,boolean isPro,boolean isCover,String title,String category,String time,String type,boolean isList,boolean isBallot);

        void showVoteDetailNum(int viewCount,boolean isCollection,int commentCount,int shareCount);

        void showUserInfo(String headImg,String smallImg,String userName,int followCount,int ballotCount,int favou,int sex);

        void changeUserFollow(boolean isFollow);

        void showVoteContentInfo(String tip,List<String> ballotList);

        /**
         * The same isList flag name also appears in showTitleData and showCountDownTime.
         */
        void showVoteNum(List<VoteDetailBean> voteDetailBeanList,boolean isList,boolean isVote);

        void showCommentData(List<CommentItemBean> commentItemBeen,int hotNum);

        void changeUserBlurShow(boolean isShow);

        void changeCommentShowState(boolean isShow);

        void changeShowShareLayoutState(boolean isShow);

        void showMediaVideo(String videoUrl,String pic,String size);

        void showMediaRecord(String audioUrl,String size);

        void showMediaImage(String imgUrl);

        void showCountDownTime(String day,String hour,String minute,String second,boolean isList);

        void onChangeVideoPlay(boolean isPlaying,String type);

        void changeLoadingShowState(boolean isLoading);

        void scrollToPosition(int position);

        void setRefreshing(boolean show);


    }
    /**
     * Presenter combines both directions: show/change methods that mirror View, on-methods that
     * mirror Model, and initData(String), which hands a vote id onward.
     */
    interface Presenter extends IPresenter<View,Model>{
        void initData(String voteid);

        void showTitleData(boolean isProgressing,boolean isHot,boolean isPro,boolean isCover,String title,String category,String time,String type,boolean isList,boolean isBallot);

        void showVoteDetailNum(int viewCount,boolean isCollection,int commentCount,int shareCount);

        void showUserInfo(String headImg,String smallImg,String userName,int followCount,int ballotCount,int favou,int sex);


        void changeUserFollow(boolean isFollow);

        void showVoteContentInfo(String tip,List<String> ballotList);

        void showVoteNum(List<VoteDetailBean> voteDetailBeanList,boolean isList,boolean isVote);

        void showCommentData(List<CommentItemBean> commentItemBeen,int hotNum);

        void onClickUserHead();

        void changeUserBlurShow(boolean isShow);

        /**
         * Unlike the other event methods it returns a boolean, so the caller can act on the
         * answer; the value is whatever the Model returns.
         */
        boolean onBackPress();

        void onClickToUserHome();

        void onClickBlurCancel();

        void onFollowBtnClick();

        void onClickWriteCommment();

        void changeCommentShowState(boolean isShow);

        void onClickCloseComment();

        void onClickShareIcon(Activity activity,int posi);

        /**
         * Has the same parameters as Activity.onActivityResult, so an activity can hand its result
         * over unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onClickShowShare();

        void changeShowShareLayoutState(boolean isShow);

        void onClickShareCancel();

        void onVoteClick(int posi);

        void onSendComment(String comment);

        void onClickCollect();

        void onCommentGoodStateChange(int commentid,int posi,boolean isGood);

        /**
         * Two onCommentClick overloads exist, one with a list position and one without; Java
         * chooses between them by argument count, so the no-argument call never reaches the
         * position-based one.
         */
        void onCommentClick(int posi);

        void showMediaVideo(String videoUrl,String pic,String size);


        void onVideoClick(Activity activity);

        void onRecordClick();

        void showMediaRecord(String audioUrl,String size);

        void showMediaImage(String imgUrl);

        void showCountDownTime(String day,String hour,String minute,String second,boolean isList);

        void onChangeVideoPlay(boolean isPlaying,String type);

        void onSlideToBottom();

        void changeLoadingShowState(boolean isLoading);

        void scrollToPosition(int position);

        void onRefresh();

        void setRefreshing(boolean show);

        void onCommentClick();
    }
    /**
     * Model is typed against Presenter through IModel, not against View.
     */
    interface Model extends IModel<Presenter>{
        void initData(String voteId);

        void onClickUserHead();

        boolean onBackPress();

        void onClickToUserHome();

        void onClickBlurCancel();

        void onFollowBtnClick();

        void onClickWriteCommment();

        void onClickCloseComment();

        void onClickShareIcon(Activity activity,int i);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onClickShowShare();

        void onClickShareCancel();

        void onVoteClick(int posi);

        void onSendComment(String comment);

        void onClickCollect();

        void onCommentGoodStateChange(int commentid,int posi,boolean isGood);

        void onCommentClick(int posi);

        void onVideoClick(Activity activity);


        void onRecordClick();

        /**
         * getTestData has no Presenter counterpart, so nothing declared in this contract routes a
         * call to it.
         */
        void getTestData();

        void onSlideToBottom();

        void onRefresh();

        /**
         * Model has the same two onCommentClick overloads as Presenter, so each forwarder maps
         * one-to-one.
         */
        void onCommentClick();

    }
}
