/*
 * Plain record of one qualification application: applicant id, application status, field, real
 * name, credentials and extra text, VIP level, timestamps, a delete flag, two note fields and
 * picture URLs.
 */
package com.bralerix.main.android.databean;

public class KOLQualificationBean {
    public String id;
    /**
     * 用户ID
     */
    public String userid;
    /**
     * 资质认证申请状态
     */
    public int qualificationstatus;

    /**
     * 领域
     */
    public int type;
    /**
     * 真实姓名
     */
    public String truename;

    /**
     * 资格证书 可以多个
     */
    public String credential;
    /**
     * 补充内容
     */
    public String content;
    /**
     * Vip等级
     */

    public int viptype;

    public long applytime;

    public long createtime;

    public long updatetime;

    public int isdelete;

    public String note1;
    public String note2;

    /**
     * Five fixed slots for picture URLs; there is no field for a sixth.
     */
    public String picurl1;
    public String picurl2;
    public String picurl3;
    public String picurl4;
    public String picurl5;
}
