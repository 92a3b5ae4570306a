/*
 * Abstract card model giving one set of accessors (author, title, time, picture, answer state,
 * vote count, ballot type) so that differently shaped beans, such as HomePageItemBean, can be
 * shown as the same detail card.
 */
package com.bralerix.main.android.databean;

public abstract class DetailCardBean {
    public abstract String getBallotID();
    public abstract String getUserHead();

    public abstract String getUid();

    public abstract String getName();

    public abstract String getVipType();

    public abstract int getSex();

    public abstract boolean isShowNewIcon();

    public abstract String getTitle();

    public abstract long getTime();

    public abstract String getPicUrl();

    public abstract boolean getIsAnswer();

    public abstract int getVoteNum();

    public abstract void setVoteNum(int voteNum);

    public abstract int getBallotType();

    public abstract void setAnswerId(long answerId);

}
