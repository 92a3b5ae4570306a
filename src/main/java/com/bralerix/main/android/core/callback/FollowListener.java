/*
 * Reports a follow or unfollow together with the resulting follow count.
 */
package com.bralerix.main.android.core.callback;

public interface FollowListener {
    void onFollowEvent(int followCount, boolean isFollow);
}
