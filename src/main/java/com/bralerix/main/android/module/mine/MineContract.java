/*
 * Declares the three roles of the profile screen and the calls between them. The view forwards tab
 * changes, follow taps, item taps, pull-to-refresh and scroll-to-bottom to the presenter, which
 * passes them on to the model under the same names. The model loads data and reports results
 * through the presenter's show and refresh-state methods. Those methods match the view's methods
 * one to one, so the presenter can relay each result unchanged. initData carries the user id, the
 * own-profile flag and an optional user-info bean from the view down to the model.
 */
package com.bralerix.main.android.module.mine;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.MineUserBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface MineContract {

    interface Model extends IModel<Presenter> {
        void initTestData();

        /**
         * position is the tab index as the fragment numbers them: 0 follow, 1 fan, 2 join, 3
         * collect.
         */
        void onTabSelected(int position);

        void onFollowClick(int dataPosition);

        void onListItemClick(Activity activity, int position);

        void onRefresh();

        void onSlideToBottom();

        void initData(String uid, boolean isMine, OtherUserInfoBean otherUserInfoBean);

        void onUserListClick(int type, int position);
    }

    interface Presenter extends IPresenter<View, Model> {

        void onTabSelected(int position);

        void showFollowList(List<MineUserBean> data);

        /**
         * Uses the same 0 to 3 tab numbering as onTabSelected.
         */
        void showEmptyContent(int tabPosition);

        void showFanList(List<MineUserBean> resultList);

        void showJoinList(List<BallotDetailBean> resultList);

        void showCollectList(List<BallotDetailBean> resultList);

        void onFollowClick(int dataPosition);

        void showUserDetailNum(UserDetailBean userDetailBean);

        void showUserInfo(String headPicUrl, String userName, String info, int sex, String callingRole);

        void changeRefreshState(boolean refreshing);

        void onRefresh();

        void onSlideToBottom();

        void onListItemClick(Activity activity, int itemPosition);

        void initData(String uid, boolean isMine, OtherUserInfoBean otherUserInfoBean);

        void onUserListClick(int type, int position);
    }

    interface View extends MvpView<Presenter> {

        void showFollowList(List<MineUserBean> data);

        void showEmptyContent(int tabPosition);

        void showFanList(List<MineUserBean> resultList);

        void showJoinList(List<BallotDetailBean> resultList);

        void showCollectList(List<BallotDetailBean> resultList);

        void showUserDetailNum(UserDetailBean userDetailBean);

        void showUserInfo(String headPicUrl, String userName, String info, int sex, String callingRole);

        void changeRefreshState(boolean refreshing);
    }
}
