/*
 * Holds a detail record as parsed, and turns it into a BallotDetailBean for posting through
 * getPostBean.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class FunnyDetailBean {
    public String content;
    public String picUrl;
    public String className;
    public String calssifyname;
    public int praiseNum;
    public int type;
    public int commentNums;
    public int answerNums;
    public int isCollect;
    public int isPraise;
    public int joinNum;
    public String thetime;
    public boolean isResult;
    public long isAnswer;    //为1表示投票，若为2则是结果
    public int isConcern;
    public OtherUserInfoBean user;
    public String createtime;
    public String endtime;
    public String nowtime;
    public List<OptionBean> allAnswer;
    public BallotContentBean ballot;
    public String title;


    /**
     * Copies the ballot, counts, classify name, time strings, user and answer/concern state into a
     * new BallotDetailBean. Content, picUrl, praise, collect, join, allAnswer and title are not
     * carried over. Object fields such as ballot and user are assigned by reference, so both beans
     * share them. The isMine argument overwrites type in place of the source type. bean must not
     * be null.
     */
    public static BallotDetailBean getPostBean(FunnyDetailBean bean ,int isMine){
        BallotDetailBean detailBean = new BallotDetailBean();
        detailBean.ballot = bean.ballot;
        detailBean.answerNums = bean.answerNums;
        detailBean.calssifyname = bean.calssifyname;
        detailBean.commentNums  = bean.commentNums;
        detailBean.createtime   = bean.createtime;
        detailBean.endtime = bean.endtime;
        detailBean.nowtime = bean.nowtime;
        detailBean.user    = bean.user;
        detailBean.isAnswer  = bean.isAnswer;
        detailBean.isConcern = bean.isConcern;
        detailBean.type     = isMine;
        // thetime is not copied from bean; it is set to the current epoch milliseconds as a
        // decimal string.
        detailBean.thetime = "" + System.currentTimeMillis();
        return detailBean;

    }

}
