package com.bralerix.main.android.controller;

/**
 * login.UserFollowController under the names of the first-generation models: doFollow follows
 * (state 1) or unfollows a user and tells the listener on success.
 */
public class UserFollowController extends com.bralerix.main.android.login.UserFollowController {

    public interface OnFollowListener extends FollowSuccessListener {
    }

    public void doFollow(int state, String uid, boolean followChecked, OnFollowListener listener) {
        followOrUnfollow(state, uid, followChecked, listener);
    }
}
