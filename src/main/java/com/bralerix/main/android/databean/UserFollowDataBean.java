package com.bralerix.main.android.databean;

/**
 * A followed user row of the legacy "mine" page.
 */
public class UserFollowDataBean {

    public String userName;
    public int sex;
    public int followNum;
    public int voteNum;
    public boolean isFollow;
}
