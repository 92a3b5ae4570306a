/*
 * Holds another user's profile and account fields as public members, mostly strings with point,
 * sex and experience as ints, plus a nested StarManBean and three unused string constants.
 */
package com.bralerix.main.android.databean;

/**
 * 类 描 述：用户详情获取内容及认证实体
 */
public class OtherUserInfoBean {

    public String uid;
    public int point;
    public String viptype;
    public String registertime;
    public String headpicurl;
    public String lastlogintime;
    public String note3;
    public String phone;
    public String note1;
    public String accountstatus;
    public String note2;
    public int sex;
    public String frozentime;
    public String nickname;
    public int experience;
    public StarManBean starman;

    public static final String MEDIA = "v1";
    public static final String ENTERPRISE = "v2";
    public static final String KOL = "v3";
}
