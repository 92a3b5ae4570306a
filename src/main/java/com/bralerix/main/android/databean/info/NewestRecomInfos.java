/*
 * Groups five sections; each holder type carries a position field and a data list.
 */
package com.bralerix.main.android.databean.info;

public class NewestRecomInfos {
    public NewestVoteInfos recommendBallots;
    public NewestVoteInfos dailyBallots;
    public PlayStarInfos interestBallots;
    public RecomUserInfos recommendUsers;
    public PromActivitiesInfos activityList;
}
