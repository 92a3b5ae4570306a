/*
 * Groups a ballot's details with the user's answer and choices, remaining points and total score.
 */
package com.bralerix.main.android.databean;

public class MultiTestDetailInfo {

    public BallotDetailBean ballotDetail;
    public UserAnswerBean userAnswer;
    public UserChoiceBean userChoices;
    public int reTestPoint;//指定投票余下点数
    public int userScore;//本人测试的总分
}
