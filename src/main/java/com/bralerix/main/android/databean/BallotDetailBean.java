/*
 * Carries the state of a ballot's detail view. getPostBean makes a copy tagged with CREATE, VOTE
 * or COMMENT and a fresh timestamp.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class BallotDetailBean {

    public BallotContentBean ballot;
    public int answerNums;
    public int commentNums;
    public String calssifyname;
    public OtherUserInfoBean user;
    public long isAnswer;   // 是否有问
    public int isConcern;
    public String createtime;
    public String endtime;
    public String nowtime;
    public List<OptionBean> allAnswer;
    public List<OptionBean> lastTxt;
    public List<OptionBean> lastImg;
    public String className;

    public String thetime;
    public int optionType;

    // 投票详情状态
    public int praiseNum;
    public int isPraise;
    public int isCollect;

    public int type;

    /**
     * 复制投票详情的部分字段，并设置类型和当前时间戳。
     *
     * @param srcDetailBean
     * @param postType      CREATE、VOTE 或 COMMENT
     * @return
     */
    public static BallotDetailBean getPostBean(BallotDetailBean srcDetailBean, int postType) {
        // Copies references, not objects: ballot, user and allAnswer are shared with the source,
        // so changes through either bean show in both. lastTxt, lastImg, className, optionType,
        // praiseNum, isPraise and isCollect are not copied and stay null or 0. A null source
        // throws NullPointerException.
        BallotDetailBean temp = new BallotDetailBean();

        temp.ballot = srcDetailBean.ballot;
        temp.allAnswer = srcDetailBean.allAnswer;
        temp.answerNums = srcDetailBean.answerNums;
        temp.calssifyname = srcDetailBean.calssifyname;
        temp.commentNums = srcDetailBean.commentNums;
        temp.createtime = srcDetailBean.createtime;
        temp.endtime = srcDetailBean.endtime;
        temp.nowtime = srcDetailBean.nowtime;
        temp.user = srcDetailBean.user;
        temp.isAnswer = srcDetailBean.isAnswer;
        temp.isConcern = srcDetailBean.isConcern;

        temp.type = postType;
        // Holds the current epoch milliseconds as a decimal digit string.
        temp.thetime = "" + System.currentTimeMillis();

        return temp;
    }

    public static final int CREATE = 0;             // 网络过来初始状态
    public static final int VOTE = 1;               // 前端做投票动作
    public static final int COMMENT = 2;            // 前端做发表评论动作
}
