/*
 * Relays the home screen's traffic in both directions. User actions go to HomeModel: the initial
 * load, reaching the bottom of a list, filter and tag taps, banner and choice clicks, refresh and
 * back press. The lists and state flags the model produces are pushed to the view. The view comes
 * from setView and the model from initModel, and every pass-through method uses those fields
 * directly, so both must be set before any forwarding call reaches them.
 */
package com.bralerix.main.android.module.home;

import android.app.Activity;

import com.bralerix.main.android.databean.BallotBestBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Model> implements HomeContract.Presenter{

    @Override
    public void setView(HomeContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model receives this presenter so it can call back with results, plus a cache
        // obtained from the application context.
        mModel = new HomeModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void showBannerList(List<BallotBestBean> bannerDataList) {
        mView.showBannerList(bannerDataList);
    }

    @Override
    public void showRecommendData(List<BallotDetailBean> dataBeanList) {
        mView.showRecommendData(dataBeanList);
    }

    @Override
    public void showMostNewData(List<BallotDetailBean> dataBeanList) {
        mView.showMostNewData(dataBeanList);
    }

    @Override
    public void initData() {
        // Only starts the model's work; any results come back later through the show methods of
        // this presenter.
        mModel.initData();

    }

    @Override
    public void onRecommendSlideToBottom() {
        // The recommend and newest lists send separate bottom-reached signals, so the model can
        // tell which list the user scrolled to the end of.
        mModel.onRecommendSlideToBottom();
    }

    @Override
    public void onNewSlideToBottom() {
        mModel.onNewSlideToBottom();
    }

    @Override
    public void changeChooseState(boolean isEnabled) {
        mView.changeChooseState(isEnabled);
    }

    @Override
    public void showCategoryList(List<String> data) {
        mView.showCategoryList(data);
    }

    @Override
    public void onClickTitleRight() {
        mModel.onClickTitleRight();
    }

    @Override
    public void changeChooseShow(boolean isShow) {
        mView.changeChooseShow(isShow);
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
    public void onTagClick(int position) {
        mModel.onTagClick(position);
    }


    @Override
    public void changeStateShow(int curState) {
        mView.changeStateShow(curState);
    }

    /**
     * Reaches the same view method as changeTimeShow below, so either entry point updates the time
     * display identically.
     */
    @Override
    public void onChangeTimeShow(int curTime) {
        mView.changeTimeShow(curTime);
    }


    @Override
    public void changeClassifyShow(int keyword) {
        mView.changeClassifyShow(keyword);
    }

    @Override
    public void changeSettingConfirmState(boolean isEnabled) {
    }

    @Override
    public void changeTimeShow(int curTime) {
        mView.changeTimeShow(curTime);
    }

    @Override
    public void onBannerClick(Activity activity, int position) {
        mModel.onBannerClick(activity ,position);
    }

    @Override
    public void onClickConfirm() {
        mModel.onClickConfirm();
    }

    @Override
    public void onClickEmpty() {
        mModel.onClickEmpty();
    }

    @Override
    public void onRefresh() {
        mModel.onRefresh();
    }

    @Override
    public void changeRefreshState(boolean isRefreshing) {
        mView.changeRefreshState(isRefreshing);
    }

    @Override
    public void onChoiceClick(int position, final String ballotid, final String choiceID) {
        // The ballot and choice ids are passed through as given, together with the list position.
        mModel.onChoiceClick(position, ballotid, choiceID);
    }

    @Override
    public void onShowNew() {
        mView.onShowNew();
    }

    @Override
    public boolean onBackPress() {
        // The flag is the model's answer unchanged, so the model alone decides whether the back
        // press counts as consumed.
        return mModel.onBackPress();
    }
}
