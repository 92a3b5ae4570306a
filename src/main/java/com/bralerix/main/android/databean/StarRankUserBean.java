package com.bralerix.main.android.databean;

/**
 * A user of the star-point ranking (point/pointRanking.do). nexttime is when the user's star can
 * be picked again; localStarTime is the server time of the response.
 */
public class StarRankUserBean {

    private String uid;
    private String nickname;
    private String headpicurl;
    private int sex;
    private String viptype;
    private int point;
    private int ranking;
    private long nexttime;
    private long localStarTime;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpicurl() {
        return headpicurl;
    }

    public int getSex() {
        return sex;
    }

    public String getViptype() {
        return viptype;
    }

    public int getPoint() {
        return point;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public long getNexttime() {
        return nexttime;
    }

    public long getLocalStarTime() {
        return localStarTime;
    }

    public void setLocalStarTime(long localStarTime) {
        this.localStarTime = localStarTime;
    }
}
