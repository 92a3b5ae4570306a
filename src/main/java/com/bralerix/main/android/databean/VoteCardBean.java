/*
 * Holds one vote card as private fields with plain getters and setters. The fields cover the
 * author's head, nickname, VIP and sex, the nested ballot, answer and comment counts, a
 * current-time value and a recommend level. The card also keeps a content image URL and a progress
 * flag. getBallotType is the only derived value, and it is computed from recommend.
 */
package com.bralerix.main.android.databean;

public class VoteCardBean {

    private String fromUserHead;
    private int answerNums;
    private BallotContentBean ballot;
    /**
     * isComments and isAnswers are ints, not booleans, and their accessors pass any value through.
     */
    private int isComments;
    /**
     * nowtime is a long kept as given; no clock is read here.
     */
    private long nowtime;
    private int recommend;
    private int commentNums;
    private String fromUserNickname;
    private int isAnswers;
    private String fromUserVip;
    private int fromUserSex;
    /**
     * The m-prefixed fields are reached through getContentImgUrl/setContentImgUrl and
     * isProgressing/setProgressing, so the bean-style property names drop the prefix.
     */
    private String mContentImgUrl;
    /**
     * Defaults to false until setProgressing(true) is called.
     */
    private boolean mIsProgressing;

    public String getFromUserHead() {
        return fromUserHead;
    }

    public void setFromUserHead(String fromUserHead) {
        this.fromUserHead = fromUserHead;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        this.fromUserSex = fromUserSex;
    }

    public String getFromUserVip() {
        return fromUserVip;
    }

    public void setFromUserVip(String fromUserVip) {
        this.fromUserVip = fromUserVip;
    }

    public String getContentImgUrl() {
        return mContentImgUrl;
    }

    public void setContentImgUrl(String contentImg) {
        this.mContentImgUrl = contentImg;
    }

    public int getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(int answerNums) {
        this.answerNums = answerNums;
    }

    public int getIsAnswers() {
        return isAnswers;
    }

    public void setIsAnswers(int isAnswers) {
        this.isAnswers = isAnswers;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public int getIsComments() {
        return isComments;
    }

    public void setIsComments(int isComments) {
        this.isComments = isComments;
    }

    public boolean isProgressing() {
        return mIsProgressing;
    }

    public void setProgressing(boolean progressing) {
        mIsProgressing = progressing;
    }

    /**
     * Returns null until setBallot is called; nothing here builds a default.
     */
    public BallotContentBean getBallot() {
        return ballot;
    }

    public void setBallot(BallotContentBean ballot) {
        this.ballot = ballot;
    }

    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    // recommend 为 4 时类型为 2，否则为 3
    public int getBallotType() {
        // Only an exact 4 gives 2; 0 when recommend was never set, or 3, or any other value,
        // yields 3.
        return recommend == 4 ? 2 : 3;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
