/*
 * Holds one point value in a package-private field, reached through getPoint and setPoint.
 */
package com.bralerix.main.android.databean;

public class H5GetStarInfo {
    int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
