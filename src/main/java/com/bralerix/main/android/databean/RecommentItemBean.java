/*
 * Exposes a reply record through ICommentInfo. The user, time, content and id getters read the
 * public fields. The like, rating and reply-count getters return 0, the reply list and ballot id
 * return null, and every setter discards its argument.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class RecommentItemBean implements ICommentInfo {
    public long replytime;
    public String headpicurl;
    public String note3;
    public String replycontent;
    public String fromuser;
    public int sex;
    public String id;
    public String nickname;
    public String commentid;

    @Override
    public String getUHead() {
        return headpicurl;
    }

    @Override
    public String getUName() {
        return nickname;
    }

    /**
     * The VIP type comes from note3, and the user id comes from fromuser rather than from a uid
     * field.
     */
    @Override
    public String getUVipType() {
        return note3;
    }

    @Override
    public String getUid() {
        return fromuser;
    }

    @Override
    public int getUSex() {
        return sex;
    }

    @Override
    public long getTime() {
        return replytime;
    }

    @Override
    public String getContent() {
        return replycontent;
    }

    @Override
    public int getGoodComment() {
        return 0;
    }

    @Override
    public int getGoodNum() {
        return 0;
    }

    /**
     * getCommentID gives commentid, while getReplyID gives this record's own id.
     */
    @Override
    public String getCommentID() {
        return commentid;
    }

    @Override
    public String getReplyID() {
        return id;
    }

    /**
     * Ignores its argument, so getGoodComment keeps returning 0 after any call.
     */
    @Override
    public void setGoodComment(int goodComment) {

    }

    @Override
    public int getPerfect() {
        return 0;
    }

    @Override
    public int getImPerfect() {
        return 0;
    }

    @Override
    public void setPerfect(int perfect) {

    }

    @Override
    public void setImPerfect(int imPerfect) {

    }

    @Override
    public void setIsNeedAnim(boolean isNeedAnim) {

    }

    /**
     * Returns null rather than an empty list, so callers must check before iterating.
     */
    @Override
    public List<RecommentItemBean> getReplyList() {
        return null;
    }

    @Override
    public String getBallotID() {
        return null;
    }

    @Override
    public void setReplyCountNum(int replyCountNum) {

    }

    @Override
    public int getReplyCountNum() {
        return 0;
    }
}
