package com.bralerix.main.android.databean;

/**
 * Public fields with no accessors; unset ints such as type and countNum read as zero.
 */
public class BallotAnswerBean {
    public String id;//答案ID
    public String choicecontent;//答案内容
    public int type;//类型
    public String picurl;//图片URL
    public int countNum;//投票人数
}
