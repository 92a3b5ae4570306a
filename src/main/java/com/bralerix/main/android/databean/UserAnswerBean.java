/*
 * Records one answer as a string id, an int score and a long choiceid.
 */
package com.bralerix.main.android.databean;

public class UserAnswerBean {

    public int score;
    public String id;
    public long choiceid;
}
