/*
 * Wraps one BallotDetailBean under the field name ballotDetails.
 */
package com.bralerix.main.android.databean;

public class HotDetailBean {
    public BallotDetailBean ballotDetails;
}
