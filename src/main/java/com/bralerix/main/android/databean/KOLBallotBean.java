/*
 * The element type of GetHotKOLBean's list. Each entry holds a float hostNum, an int isConcern and
 * an OtherUserInfoBean for the user, and each field is behind its own getter and setter.
 */
package com.bralerix.main.android.databean;

public class KOLBallotBean {

    private float hostNum;
    private int isConcern;//是否关注
    private OtherUserInfoBean user;

    public float getHostNum() {
        return hostNum;
    }

    public void setHostNum(float hostNum) {
        this.hostNum = hostNum;
    }

    public int getIsConcern() {
        return isConcern;
    }

    public void setIsConcern(int isConcern) {
        this.isConcern = isConcern;
    }

    public OtherUserInfoBean getUser() {
        return user;
    }

    public void setUser(OtherUserInfoBean user) {
        this.user = user;
    }
}
