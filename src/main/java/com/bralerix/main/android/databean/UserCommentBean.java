/*
 * Holds one comment notification entry as public fields, with type meant to take one of the five
 * int constants declared at the top.
 */
package com.bralerix.main.android.databean;

public class UserCommentBean {
    /**
     * The constants run from 0 to 4 in order, but type is a plain int, so values outside this
     * range are not rejected.
     */
    public static final int COMMENT = 0;//评论内容
    public static final int VOTE_COMMENTED = 1;//评论被点赞
    public static final int REPLY_COMMENT = 2;//回复的评论被回复
    public static final int OTHER_COMMENT = 3;//评论别人的评论
    public static final int OTHER_REPLY_COMMENT = 4;  //回复别人的评论

    public String ballotid;
    public String commentid;
    public String nickname;
    public long times;
    public int sex;
    public String content;
    public String fromuser;
    public String title;
    public String viptype;
    public String img;
    public int recommend;
    public int type;//这个字段为增加字段，值范围如上面
}
