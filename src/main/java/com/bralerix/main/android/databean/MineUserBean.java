/*
 * Profile and counters for one user's page: uid, avatar URL, sex, nickname, VIP type, and counts
 * of joins, votes, follows, fans and collections.
 */
package com.bralerix.main.android.databean;

public class MineUserBean {

    public String uid;

    public String headpicurl;
    /**
     * 性别
     */
    public int sex;

    /**
     * 昵称
     */
    public String nickname;
    public String viptype;

    public int myJoinNum;
    /**
     * 投了多少
     */
    public int flag;

    /**
     * 关注了多少
     */
    public int myConcernNum;

    /**
     * 多少人关注我
     */
    public int myFansNum;


    /**
     *  收藏了多少
     */
    public int myCollection;
}
