/*
 * Holds a user card's display fields; concernNum, sex and isConcern are ints and the rest are
 * strings.
 */
package com.bralerix.main.android.databean;

public class UserCardBean {

    public int concernNum;
    public String note2;
    public String nickname;
    public String uid;
    public String headpicurl;
    public String note3;
    public int sex;
    public int isConcern;
}
