/*
 * Holds one visitor on the star wall. isTimeOut is true only once currTime passes a positive
 * nexttime, so a nexttime of 0 or below never times out.
 */
package com.bralerix.main.android.databean;

public class CatchStarVisitorBean {

    public long id;
    public String uid;
    public String username;
    public String head;
    public int sex;
    public String viptype;
    public int point;
    public long nexttime;
    public String tuid;
    public long lasttime;

    public boolean isTimeOut(long currTime) {
        if (nexttime > 0 && currTime > nexttime) {
            return true;
        } else {
            return false;
        }
    }
}
