/*
 * Connects the mine screen's view and its MineModel as the middle layer of an MVP split. User
 * actions such as tab changes, follow clicks, list item clicks, scrolling to the bottom and
 * refresh go to mModel. The model's results, such as lists, counts, user info, refresh state and
 * the empty placeholder type, go back to mView unchanged. setView and initModel must both run
 * before any forwarded call, because each method dereferences the matching field without a null
 * check.
 */
package com.bralerix.main.android.module.mine;

import android.app.Activity;

import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.MineUserBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class MinePresenter extends BasePresenter<MineContract.View,MineContract.Model> implements MineContract.Presenter {
    @Override
    public void setView(MineContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model receives this presenter to call back into, and a cache built from the
        // application context rather than from the view, so it does not keep the screen alive.
        mModel = new MineModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    /**
     * Left empty; loading starts through initData, which also passes the uid and whether the
     * profile is the user's own.
     */
    @Override
    public void requestInitData() {

    }

    @Override
    public void showEmptyContent(int type) {
        mView.showEmptyContent(type);
    }

    @Override
    public void onTabSelected(int position) {
        // The model decides which list the tab position selects; this presenter keeps no tab state
        // of its own.
        mModel.onTabSelected(position);
    }

    @Override
    public void showFollowList(List<MineUserBean> followList) {
        mView.showFollowList(followList);
    }

    @Override
    public void showFanList(List<MineUserBean> fanList) {
        mView.showFanList(fanList);
    }

    @Override
    public void showJoinList(List<BallotDetailBean> joinList) {
        mView.showJoinList(joinList);
    }

    @Override
    public void showCollectList(List<BallotDetailBean> collectList) {
        mView.showCollectList(collectList);
    }

    @Override
    public void showUserDetailNum(UserDetailBean userDetailBean) {
        mView.showUserDetailNum(userDetailBean);
    }

    @Override
    public void onFollowClick(int dataPosition) {
        mModel.onFollowClick(dataPosition);
    }

    @Override
    public void showUserInfo(String headPicUrl, String userName, String info, int sex, String vipType) {
        mView.showUserInfo(headPicUrl,userName,info,sex,vipType);
    }

    @Override
    public void onSlideToBottom() {
        mModel.onSlideToBottom();
    }

    @Override
    public void onListItemClick(Activity activity, int position) {
        // The activity is handed through so that the model can act from it when an item is opened.
        mModel.onListItemClick(activity,position);
    }

    @Override
    public void onUserListClick(int type, int position) {
        mModel.onUserListClick(type,position);
    }

    @Override
    public void initData(String uid, boolean isMine, OtherUserInfoBean otherUserInfoBean) {
        // otherUserInfoBean is passed through as given; whether it is read depends on isMine
        // inside the model.
        mModel.initData(uid,isMine,otherUserInfoBean);
    }

    @Override
    public void onRefresh() {
        mModel.onRefresh();
    }

    @Override
    public void changeRefreshState(boolean state) {
        // Called by the model to start or stop the swipe refresh indicator once a load finishes or
        // begins.
        mView.changeRefreshState(state);
    }
}
