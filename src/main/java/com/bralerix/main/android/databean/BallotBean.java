package com.bralerix.main.android.databean;

/**
 * A ballot in the legacy validation lists (App_getValidateBallot.do); head is its title.
 */
public class BallotBean {

    private String head;

    public String getHead() {
        return head;
    }
}
