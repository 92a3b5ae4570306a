/*
 * Six private fields: id, ballotid, choicecontent, an int type, picurl and isdelete.
 */
package com.bralerix.main.android.databean;

/**
 * 获取其他用户认证的bean
 */
public class OtherValidateBallotInfoBean {

    private String id;
    private String ballotid;
    private String choicecontent;
    private int type;
    private String picurl;
    private String isdelete;

}
