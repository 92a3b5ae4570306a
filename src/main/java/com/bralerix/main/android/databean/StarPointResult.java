package com.bralerix.main.android.databean;

/**
 * result.pointInfo of a star-point reply: the change (point), its direction (flag 0 gained,
 * 1 lost, 2 unchanged) and the user's new total (userPoint).
 */
public class StarPointResult {

    private int point;
    private int flag;
    private int userPoint;

    public int getPoint() {
        return point;
    }

    public int getFlag() {
        return flag;
    }

    public int getUserPoint() {
        return userPoint;
    }
}
