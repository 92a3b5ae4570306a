/*
 * Declares the three roles of the topic screen: View receives display updates, Model receives user
 * events, and Presenter sits between them. Presenter carries every Model method and every View
 * method, so one object can take events from the activity, pass them on, and push results back to
 * the display.
 */
package com.bralerix.main.android.module.topic;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface TopicContract {
    interface Model extends IModel<Presenter> {
        /**
         * TopicActivity passes its TOPIC_ID intent extra here.
         */
        void initData(String topicID);

        void onRefresh();

        void onItemClick(Activity activity, int position);

        void onNewSlideToBottom();

        void onRecommendSlideToBottom();

        void onChoiceClick(int position, String ballotID, String choiceID);

        void onSettingConfirmClick();

        void onClickConfirm();

        /**
         * TopicActivity sends 10 for today, 11 for one month and 12 for all; onClickState uses 1
         * for progressing and 2 for finished.
         */
        void onClickTime(int time);

        void onClickState(int state);

        void onClickTitleRight();
    }

    interface Presenter extends IPresenter<View, Model> {
        void initData(String topicID);

        void onRefresh();

        void onItemClick(Activity activity, int position);

        void onNewSlideToBottom();

        void onRecommendSlideToBottom();

        void onClickState(int state);

        void onClickTime(int time);

        void onClickConfirm();

        void onChoiceClick(int position, String ballotID, String choiceID);

        void onSettingConfirmClick();

        void onClickTitleRight();

        void showRecommendData(List<BallotDetailBean> dataBeanList);

        void showMostNewData(List<BallotDetailBean> dataBeanList);

        void changeSettingConfirmState(boolean state);

        void changeShowSettingState(boolean state);

        void changeStateShow(int enable);

        void changeTimeShow(int enable);

        void setRefreshing(boolean state);
    }

    interface View extends MvpView<Presenter> {
        void showRecommendData(List<BallotDetailBean> dataBeanList);

        void showMostNewData(List<BallotDetailBean> dataBeanList);

        void changeSettingConfirmState(boolean state);

        void changeShowSettingState(boolean state);

        /**
         * TopicActivity acts on 1, 2 and -1, which clears both, and ignores any other value.
         */
        void changeStateShow(int enable);

        /**
         * TopicActivity accepts 10, 11, 12 and -1, which clears all three; other values change
         * nothing.
         */
        void changeTimeShow(int enable);

        void setRefreshing(boolean state);
    }
}
