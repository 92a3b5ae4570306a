/*
 * Holds a user's profile detail as public fields: int counts, display strings, a point total and a
 * nested StarManBean.
 */
package com.bralerix.main.android.databean;

public class UserDetailBean {

    public int myFansNum;
    public int myCollectionNum;
    public int myConcernNum;
    public StarManBean starman;
    public String headpicurl;
    public int isConcern;
    public String nickname;
    public int point;
    public String viptype;
    public int sex;
    public String note2;
    public int myJoinNum;
}
