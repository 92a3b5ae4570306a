/*
 * Vote summary row; remaindertime is kept as a string, and the counts are ints.
 */
package com.bralerix.main.android.databean;

public class DiscoverVoteBean {
    public String userName;
    public String title;
    public String remaindertime;
    public int viewTimes;
    public int voteNums;
}
