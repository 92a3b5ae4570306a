/*
 * Defines the home screen's three-way MVP contract, tied together by the generic parameters of
 * IModel, IPresenter and MvpView. The fragment implementing View forwards user events to the
 * Presenter. The Presenter carries a same-named method for every Model event and every View
 * method, so it can pass events on to the Model and send results back to the View. Besides those,
 * the Presenter declares onChangeTimeShow, which neither other side declares.
 */
package com.bralerix.main.android.module.home;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.BallotBestBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface HomeContract {
    /**
     * Receives the screen's input events, from initial loading and refresh to clicks, tag taps and
     * reaching the end of either list, once the Presenter passes them on.
     */
    interface Model extends IModel<Presenter> {
        void initData();

        boolean onBackPress();

        void onBannerClick(Activity activity, int position);

        void onChoiceClick(int position, String ballotId, String choiceId);

        void onClickConfirm();

        void onClickEmpty();

        void onClickState(int type);

        void onClickTime(int type);

        void onClickTitleRight();

        void onNewSlideToBottom();

        void onRecommendSlideToBottom();

        void onRefresh();

        void onTagClick(int position);
    }

    /**
     * Sits between both sides: the event methods mirror Model, the change and show methods mirror
     * View.
     */
    interface Presenter extends IPresenter<View, Model> {
        void changeChooseShow(boolean show);

        void changeChooseState(boolean selected);

        void changeClassifyShow(int position);

        void changeRefreshState(boolean show);

        void changeSettingConfirmState(boolean enable);

        void changeStateShow(int type);

        void changeTimeShow(int type);

        void initData();

        boolean onBackPress();

        void onBannerClick(Activity activity, int position);

        void onChangeTimeShow(int type);

        void onChoiceClick(int position, String ballotId, String choiceId);

        void onClickConfirm();

        void onClickEmpty();

        void onClickState(int type);

        void onClickTime(int type);

        void onClickTitleRight();

        void onNewSlideToBottom();

        void onRecommendSlideToBottom();

        void onRefresh();

        void onShowNew();

        void onTagClick(int position);

        void showBannerList(List<BallotBestBean> data);

        void showCategoryList(List<String> categoryList);

        void showMostNewData(List<BallotDetailBean> data);

        void showRecommendData(List<BallotDetailBean> data);
    }

    /**
     * Only redraw operations; the View decides nothing itself and reports user actions through its
     * Presenter.
     */
    interface View extends MvpView<Presenter> {
        void changeChooseShow(boolean show);

        void changeChooseState(boolean selected);

        void changeClassifyShow(int position);

        void changeRefreshState(boolean show);

        void changeSettingConfirmState(boolean enable);

        void changeStateShow(int type);

        void changeTimeShow(int type);

        void onShowNew();

        void showBannerList(List<BallotBestBean> data);

        void showCategoryList(List<String> categoryList);

        void showMostNewData(List<BallotDetailBean> data);

        void showRecommendData(List<BallotDetailBean> data);
    }
}
