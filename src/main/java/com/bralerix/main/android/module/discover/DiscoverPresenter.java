/*
 * Passes discover-screen events from the view on to DiscoverModel and relays the model's display
 * calls back to the view. initModel builds the model with this presenter as its callback target
 * and a cache from CacheUtil. setView must be called before any model response arrives, because
 * every show and setRefresh call dereferences mView.
 */
package com.bralerix.main.android.module.discover;

import android.app.Activity;

import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.databean.KOLBallotBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class DiscoverPresenter extends BasePresenter<DiscoverContract.View, DiscoverContract.Model> implements DiscoverContract.Presenter {


    /**
     * Null until setView is called; all show and setRefresh methods go through it.
     */
    private DiscoverContract.View mView;

    @Override
    public void setView(DiscoverContract.View view) {
        this.mView = view;
    }

    @Override
    public void initModel() {
        // Passing this presenter lets the model's asynchronous results come back through the show
        // methods below.
        this.mModel = new DiscoverModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void showDiscoverHeadType(List<DiscoverHeadTypeBean> headTypeBeanList) {
        mView.showDiscoverHeadType(headTypeBeanList);
    }

    @Override
    public void showKolList(List<KOLBallotBean> discoverKolHotBeanList) {
        mView.showKolList(discoverKolHotBeanList);
    }

    @Override
    public void showVoteList(List<BallotDetailBean> discoverVoteBeanList) {
        mView.showVoteList(discoverVoteBeanList);
    }

    @Override
    public void onHeadIconTypeClick(int position, Activity activity) {
        this.mModel.onHeadIconTypeClick(position, activity);
    }

    @Override
    public void initData() {
        // mModel is assigned in initModel, so that method must have run before this one.
        this.mModel.initData();
    }

    @Override
    public void onFollowClick(int dataPosition) {
        this.mModel.onFollowClick(dataPosition);
    }

    @Override
    public void onHotClick(Activity activity, int position) {
        this.mModel.onHotClick(activity, position);
    }

    @Override
    public void onChoiceClick(int position, String ballotid, String choiceID) {
        this.mModel.onChoiceClick(position, ballotid, choiceID);
    }

    @Override
    public void onVoteSlideToBottom() {
        this.mModel.onVoteSlideToBottom();
    }

    @Override
    public void onRefresh() {
        this.mModel.onRefresh();
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        mView.setRefresh(isRefresh);
    }
}
