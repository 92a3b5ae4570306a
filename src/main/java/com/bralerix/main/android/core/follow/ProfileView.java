/*
 * Screen contract the profile presenter drives: header info, follow and fan counts, points,
 * loading, login prompt, guide and sign-in state, plus follow events from FollowListener.
 */
package com.bralerix.main.android.core.follow;

import com.bralerix.main.android.core.callback.FollowListener;

public interface ProfileView extends FollowListener {
    void showUserInfo(String name, String avatarUrl, int sex, String role, String introduction, String starmanName);

    void showFollowCounts(int following, int fans);

    void showPoint(int point);

    void showLoading(boolean showLoading);

    void showLoginRequired();

    void showGuide();

    void showSignInState(boolean isSign, boolean canSignIn, boolean lotteryActionEnable);
}
