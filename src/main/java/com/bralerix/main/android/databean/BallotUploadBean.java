/*
 * Package-private pair of a ballot ID string and an int user count.
 */
package com.bralerix.main.android.databean;

public class BallotUploadBean {

    String ballotid;
    int userCount;

}
