/*
 * Contract for a comment shown in a list: author head, name, sex and VIP type, text, comment,
 * ballot and reply ids, time, replies with a settable count, a like count and state, and perfect
 * and imperfect states passed as ints.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public interface ICommentInfo {
    public String getUHead();
    public String getUName();
    public int getUSex();
    public String getUVipType();
    public String getContent();
    public String getUid();
    public String getCommentID();
    public String getBallotID();
    public long getTime();
    public String getReplyID();
    public List<RecommentItemBean> getReplyList();
    public int getReplyCountNum();
    public void setReplyCountNum(int num);

    void setIsNeedAnim(boolean isNeedAnim);

    public int getGoodNum();
    public void setGoodComment(int state);
    public int getGoodComment();
    public int getPerfect();
    public int getImPerfect();
    public void setPerfect(int state);
    public void setImPerfect(int state);
}
