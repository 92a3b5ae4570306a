package com.bralerix.main.android.databean;

/**
 * 评论发表成功将评论的信息用这个返回成功
 */
public class CommentInfoBean {
    public String commentid;    // id 用来确认是哪个在做本地显现
}
