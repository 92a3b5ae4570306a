/*
 * Holds follow-related user display fields; isFollow and sex are ints and the rest are strings.
 */
package com.bralerix.main.android.databean;

public class URInfoBean {
    public String followUid;
    public String followImg;
    public String nickname;
    public String title;
    public String vipType;
    public int isFollow;
    public int sex;
}
