package com.bralerix.main.android.mvp.userdetail;

/**
 * The user detail page as UserDetailPresenter drives it.
 */
public interface UserDetailView {

    /**
     * level is the user's sex, which picks the default avatar; vtype the verified type (v1-v3).
     */
    void showUserInfo(String username, String imageUrl, int level, String vtype, String description);

    void setFollowFanCount(int follow, int fan);

    /**
     * The user detail request has finished, whatever its outcome.
     */
    void onRefreshDone();

    /**
     * eventType 1: follow state loaded (privacy = already followed); 4: follow request finished
     * (privacy = it went through); 5: unfollow request finished (privacy = it went through).
     */
    void onFollowEvent(int eventType, boolean privacy);

    void onTabSelected(int position);
}
