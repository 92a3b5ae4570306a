/*
 * Passes view events to a TopicModel and passes model results back to the view, holding no state
 * beyond those two references. setView and initModel must both run before any forwarding call,
 * since each method dereferences mView or mModel directly.
 */
package com.bralerix.main.android.module.topic;

import android.app.Activity;

import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class TopicPresenter extends BasePresenter<TopicContract.View,TopicContract.Model> implements TopicContract.Presenter {
    @Override
    public void setView(TopicContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model gets this presenter for callbacks and the cache that CacheUtil returns for the
        // application context.
        mModel = new TopicModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {
    }

    @Override
    public void initData(String id) {
        // id becomes the model's classify id; the model then shows the default filters and starts
        // loading page one.
        mModel.initData(id);
    }

    @Override
    public void showRecommendData(List<BallotDetailBean> dataBeanList) {
        mView.showRecommendData(dataBeanList);
    }

    @Override
    public void showMostNewData(List<BallotDetailBean> dataBeanList) {
        // Receives the already filtered list built by the model's checkDataList.
        mView.showMostNewData(dataBeanList);
    }

    @Override
    public void onClickTitleRight() {
        mModel.onClickTitleRight();
    }

    @Override
    public void changeSettingConfirmState(boolean state) {
        mView.changeSettingConfirmState(state);
    }

    @Override
    public void changeShowSettingState(boolean state) {
        mView.changeShowSettingState(state);
    }

    @Override
    public void onClickState(int state) {
        mModel.onClickState(state);
    }

    @Override
    public void onClickTime(int time) {
        mModel.onClickTime(time);
    }

    @Override
    public void onSettingConfirmClick() {
        mModel.onSettingConfirmClick();
    }

    @Override
    public void changeStateShow(int enable) {
        mView.changeStateShow(enable);
    }

    @Override
    public void changeTimeShow(int enable) {
        mView.changeTimeShow(enable);
    }

    @Override
    public void onRecommendSlideToBottom() {
        mModel.onRecommendSlideToBottom();
    }

    @Override
    public void onNewSlideToBottom() {
        mModel.onNewSlideToBottom();
    }

    @Override
    public void onClickConfirm() {
        mModel.onClickConfirm();
    }

    @Override
    public void onRefresh() {
        // Restarts loading at page one; the model calls setRefreshing(false) once the refresh
        // finishes or fails.
        mModel.onRefresh();
    }

    @Override
    public void setRefreshing(boolean state) {
        mView.setRefreshing(state);
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        // position refers to the filtered list last passed to showMostNewData.
        mModel.onItemClick(activity,position);
    }

    @Override
    public void onChoiceClick(int position, String ballotid, String choiceID) {
        mModel.onChoiceClick(position,ballotid,choiceID);
    }


}
