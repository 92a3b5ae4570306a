/*
 * Adapts one comment record to ICommentInfo: author details come from user, text, time, counts and
 * ids come from comment, and replies come from reply. Each getter returns null or 0 when user or
 * comment is absent, so callers get defaults instead of exceptions. The count setters do nothing
 * in that case. Display state (animation flag, own-like marker, reply count, expand flag) lives
 * directly on the bean and is not derived from user or comment.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class CommentItemBean implements ICommentInfo {

    public static final int GOOD = 0;  //好
    public static final int NOT_GOOD = 1;  //坏
    public static final int DEF = 2;  //默认

    public OtherUserInfoBean user;
    public CommentContentBean comment;
    public List<RecommentItemBean> reply;
    public boolean isNeedAnimation;   //是否需要动画
    public int replyCountNums; //评论的数量
    public int goodComment;  //自己是否给自己点赞过
    public boolean isShowAll;

    @Override
    public String getUHead() {
        return user == null ? null : user.headpicurl;
    }

    @Override
    public String getUName() {
        return user == null ? null : user.nickname;
    }

    @Override
    public String getUVipType() {
        return user == null ? null : user.note3;
    }

    @Override
    public String getUid() {
        return user == null ? null : user.uid;
    }

    @Override
    public int getUSex() {
        return user == null ? 0 : user.sex;
    }

    @Override
    public long getTime() {
        return comment == null ? 0 : comment.thetime;
    }

    @Override
    public String getContent() {
        return comment == null ? null : comment.content;
    }

    @Override
    public int getGoodComment() {
        return goodComment;
    }

    @Override
    public int getGoodNum() {
        // Reads the same value as getPerfect, so a change made through setPerfect shows up in
        // both.
        return comment == null ? 0 : comment.getPerfect();
    }

    @Override
    public String getCommentID() {
        return comment == null ? null : comment.getId();
    }

    @Override
    public String getReplyID() {
        // A top-level comment has no reply id, so this always returns null.
        return null;
    }

    @Override
    public void setGoodComment(int id) {
        goodComment = id;
    }

    @Override
    public int getPerfect() {

        return comment == null?0:comment.getPerfect();

    }

    @Override
    public int getImPerfect() {
        return comment == null?0:comment.getImperfect();
    }

    @Override
    public void setPerfect(int perfect) {
        // With no comment object the new count is dropped, and getPerfect keeps returning 0.
        if (comment != null){
            comment.setPerfect(perfect);
        }
    }

    @Override
    public void setImPerfect(int imperfect) {
        if (comment != null){
            comment.setImperfect(imperfect);
        }
    }

    @Override
    public void setIsNeedAnim(boolean needAnim) {
        isNeedAnimation = needAnim;
    }

    @Override
    public List<RecommentItemBean> getReplyList() {
        return reply;
    }

    @Override
    public String getBallotID() {
        return comment == null?null:comment.getBallotid();
    }

    @Override
    public void setReplyCountNum(int num) {
        // Kept apart from the reply list: setting it does not resize reply, and adding to reply
        // does not change it.
        replyCountNums = num;
    }

    @Override
    public int getReplyCountNum() {
        return replyCountNums;
    }

}
