package com.bralerix.main.android.databean;

/**
 * A steal record of point/getNewDynamic.do: who (tuid, username, head, sex, viptype) took how many
 * star points (point) when (createtime), and when their star is ripe again (nexttime).
 * localStarTime is the server time of the response; day, isLastInDay and nextPosition are set
 * locally to group the list by day.
 */
public class StarDynamicUserBean {

    private String tuid;
    private String username;
    private String head;
    private int sex;
    private String viptype;
    private int point;
    private long createtime;
    private long nexttime;
    private long localStarTime;
    private String day;

    public boolean isLastInDay;
    public int nextPosition;

    public String getTuid() {
        return tuid;
    }

    public String getUsername() {
        return username;
    }

    public String getHead() {
        return head;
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

    public long getCreatetime() {
        return createtime;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isLastInDay() {
        return isLastInDay;
    }
}
