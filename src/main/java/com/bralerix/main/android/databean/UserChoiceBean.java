/*
 * Describes one choice with its text, image, score range, type and timestamps as public fields.
 */
package com.bralerix.main.android.databean;

public class UserChoiceBean{

    public long id;
    public String title;
    public String picurl;
    public String result;//答案
    public String choicecontent;//选择内容
    /**
     * Nothing here checks that score lies between minScore and maxScore.
     */
    public int score;//个人得分
    public int minScore;//范围最小值
    public int maxScore;//范围最大值
    public long createtime;
    public long updatetime;
    public int type;//0为多选；1为单选；其他
    public String ptid;
    public String majortag;
}
