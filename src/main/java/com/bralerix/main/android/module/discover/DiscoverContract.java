/*
 * Declares the discover screen's roles. The presenter carries every user action of the model:
 * refresh, follow, vote choice, reaching the bottom, and head icon and hot item clicks. It also
 * carries the results the view shows, so actions can go from view to presenter to model, and
 * results come back through the presenter's show methods and setRefresh.
 */
package com.bralerix.main.android.module.discover;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.databean.KOLBallotBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface DiscoverContract {

    interface View extends MvpView<DiscoverContract.Presenter> {
        /**
         * Turns the pull-to-refresh spinner on or off; the fragment passes the flag straight to
         * its SwipeRefreshLayout.
         */
        void setRefresh(boolean state);

        void showDiscoverHeadType(List<DiscoverHeadTypeBean> headTypeBeanList);

        void showKolList(List<KOLBallotBean> discoverKolHotBeanList);

        void showVoteList(List<BallotDetailBean> discoverVoteBeanList);
    }

    interface Presenter extends IPresenter<DiscoverContract.View, DiscoverContract.Model> {
        void setRefresh(boolean state);

        void onRefresh();

        void initData();

        void showDiscoverHeadType(List<DiscoverHeadTypeBean> headTypeBeanList);

        void showKolList(List<KOLBallotBean> discoverKolHotBeanList);

        void showVoteList(List<BallotDetailBean> discoverVoteBeanList);

        void onFollowClick(int dataPosition);

        /**
         * The fragment passes the list position together with the ballot id and the chosen option
         * id from the vote list.
         */
        void onChoiceClick(int dataPosition, String id, String choiceId);

        void onVoteSlideToBottom();

        void onHeadIconTypeClick(int position, Activity activity);

        void onHotClick(Activity activity, int position);
    }

    interface Model extends IModel<DiscoverContract.Presenter> {
        void onRefresh();

        void initData();

        void onFollowClick(int dataPosition);

        void onChoiceClick(int dataPosition, String id, String choiceId);

        void onVoteSlideToBottom();

        void onHeadIconTypeClick(int position, Activity activity);

        void onHotClick(Activity activity, int position);
    }

}
