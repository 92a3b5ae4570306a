/*
 * Plain record of an activity's type, title, image, join count and target.
 */
package com.bralerix.main.android.databean.info;

public class PromActivitiesInfo {
    public String type;
    public String title;
    public String image;
    public int joinNums;
    public String target;
}
