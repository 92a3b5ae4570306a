package com.bralerix.main.android.databean;

/**
 * info of the count replies: userCount 0 means the action went through (or, for a validation,
 * that nobody uses the value yet).
 */
public class UserCountInfoBean {

    private int userCount;

    public int getUserCount() {
        return userCount;
    }
}
