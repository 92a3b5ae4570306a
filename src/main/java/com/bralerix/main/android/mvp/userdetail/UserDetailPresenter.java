/*
 * Drives the user detail page from three sources. First it uses the session's user for one's own
 * page, or the JSON the page was opened with for another's. Then it fetches the other user's info
 * from the server. Last, the user detail request fills the counts and follow state and ends the
 * refresh. Follow and unfollow go through RelationModel, whose callback turns each result into
 * onFollowEvent. destroy clears the view first, so every later callback returns without touching
 * the page.
 */
package com.bralerix.main.android.mvp.userdetail;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.core.follow.UserDetailModel;
import com.bralerix.main.android.core.relation.RelationModel;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.util.JsonUtil;

/**
 * User detail page: shows the user (from the session for one's own page, else from the JSON the
 * page was opened with, then from the server), the follow and fan counts and the follow state,
 * and follows or unfollows through core.relation.RelationModel.
 */
public class UserDetailPresenter {

    private UserDetailView view;
    private String uid;
    private boolean isSelf;

    private UserDetailModel model;
    private RelationModel relationModel;

    public UserDetailPresenter(UserDetailView view, String uid, boolean isSelf) {
        this.view = view;
        this.uid = uid;
        this.isSelf = isSelf;
        this.model = new UserDetailModel(uid);
        // Whatever index RelationModel reports becomes onFollowEvent's eventType; a changed item
        // reports true and a removed one false.
        this.relationModel = new RelationModel(new IndexCallback() {
            @Override
            public void onItemChanged(int index, Object item) {
                if (UserDetailPresenter.this.view != null) {
                    UserDetailPresenter.this.view.onFollowEvent(index, true);
                }
            }

            @Override
            public void onItemRemoved(int index) {
                if (UserDetailPresenter.this.view != null) {
                    UserDetailPresenter.this.view.onFollowEvent(index, false);
                }
            }
        }, UserSession.uid);
    }

    /**
     * userInfo is the other user's info as JSON (OtherUserInfoBean), shown until the server's
     * answer replaces it; it is not read for one's own page.
     */
    public void setUserInfo(String userInfo) {
        if (isSelf) {
            UserInfoBean user = UserSession.getInstance().getUser();
            if (user != null && view != null) {
                // For one's own page note3 fills the verified type and note2 the description.
                view.showUserInfo(user.getNickname(), user.getHeadpicurl(), user.getSex(), user.getNote3(), user.getNote2());
            }
        } else {
            // The passed JSON is shown at once; showOtherUserInfo skips a null bean, and the
            // server's answer replaces it when it arrives.
            showOtherUserInfo(JsonUtil.getGson().fromJson(userInfo, OtherUserInfoBean.class));
            model.fetchOtherUserInfo(new IndexCallback<OtherUserInfoBean>() {
                @Override
                public void onItemChanged(int index, OtherUserInfoBean item) {
                    showOtherUserInfo(item);
                }

                @Override
                public void onItemRemoved(int index) {
                }
            });
        }
        // Runs for both kinds of page; only this request supplies the follow and fan counts and
        // the follow state.
        loadUserDetail();
    }

    private void showOtherUserInfo(OtherUserInfoBean info) {
        if (info != null && view != null) {
            view.showUserInfo(info.nickname, info.headpicurl, info.sex, info.note3, info.note2);
        }
    }

    private void loadUserDetail() {
        model.fetchUserDetail(new IndexCallback<UserDetailBean>() {
            @Override
            public void onItemChanged(int index, UserDetailBean info) {
                if (view == null) {
                    return;
                }
                // Here the verified type comes from viptype rather than note3 as in the other two
                // display paths.
                view.showUserInfo(info.nickname, info.headpicurl, info.sex, info.viptype, info.note2);
                view.setFollowFanCount(info.myConcernNum, info.myFansNum);
                if (!isSelf) {
                    // Event 1 carries true only when isConcern is 1, e.g. isConcern 0 shows the
                    // page as not followed; skipped for one's own page.
                    view.onFollowEvent(1, info.isConcern == 1);
                }
                view.onRefreshDone();
            }

            @Override
            public void onItemRemoved(int index) {
                // A failed request still reports onRefreshDone, so the view's refresh ends either
                // way.
                if (view != null) {
                    view.onRefreshDone();
                }
            }
        });
    }

    /**
     * type 1 follows the user; any other value unfollows.
     */
    public void changeFollow(int type) {
        if (relationModel != null) {
            relationModel.changeRelation(0, type, uid);
        }
    }

    public void destroy() {
        // Cleared before cancelling so results that still arrive are dropped by the null checks.
        view = null;
        model.cancelRequests();
        if (relationModel != null) {
            relationModel.release();
            // Set to null so a later changeFollow does nothing.
            relationModel = null;
        }
    }
}
