package com.bralerix.main.android.databean;

/**
 * info of App_collectBallot.do: userCount 0 means the collect / uncollect went through.
 */
public class CollectBallotBean {

    private int userCount;

    public int getUserCount() {
        return userCount;
    }
}
