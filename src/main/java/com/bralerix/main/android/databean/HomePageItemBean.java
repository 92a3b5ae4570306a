/*
 * Home page list item that maps its raw fields onto the DetailCardBean accessors and
 * IHomePageItemBean. Most fields have plain getters and setters. The overrides at the end derive
 * the card values: the picture falls back to data, the time falls back from starttime to
 * createtime, a positive isAnswer reads as answered, and the vote count is answerNums. Several
 * fields are typed Object, so callers must cast what those getters return.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.customview.timeselector.TextUtil;

public class HomePageItemBean extends DetailCardBean implements IHomePageItemBean {

    /**
     * Primary image; getPicUrl uses data instead when TextUtil reports this empty.
     */
    private String picture;
    private int id;
    private String ballotid;
    /**
     * This and the other Object-typed fields accept a value of any type, and their getters return
     * it uncast.
     */
    private Object classifyid;
    private Object redbag;
    private Object calssifyname;
    /**
     * Returned by getTitle, while getUserHead reads headpicurl instead.
     */
    private String head;
    private int recommend;
    private Object recommendNum;
    private Object masknumber;
    private int status;
    private Object tags;
    /**
     * Returned by getUid as the author id.
     */
    private String fromuser;
    /**
     * Returned by both getType and getBallotType, so setType changes both.
     */
    private int type;
    /**
     * Fallback picture source for getPicUrl.
     */
    private String data;
    private String note1;
    private String nickname;
    private String headpicurl;
    /**
     * Returned by both getNote3 and getVipType.
     */
    private String note3;
    private int sex;
    private Object commentNums;
    private Object replyNums;
    /**
     * Backs getVoteNum and setVoteNum as well as its own accessors.
     */
    private int answerNums;
    private Object allAnswer;
    /**
     * Preferred by getTime whenever it is non-zero.
     */
    private long starttime;
    /**
     * Written by setIsAnswer and setAnswerId, and read only as a boolean through getIsAnswer;
     * there is no long getter.
     */
    private long isAnswer;
    private Object isComment;
    private int position;
    private long createtime;
    private long endtime;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBallotid() {
        return ballotid;
    }

    public void setBallotid(String ballotid) {
        this.ballotid = ballotid;
    }

    public Object getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(Object classifyid) {
        this.classifyid = classifyid;
    }

    public Object getRedbag() {
        return redbag;
    }

    public void setRedbag(Object redbag) {
        this.redbag = redbag;
    }

    public Object getCalssifyname() {
        return calssifyname;
    }

    public void setCalssifyname(Object calssifyname) {
        this.calssifyname = calssifyname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public Object getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(Object recommendNum) {
        this.recommendNum = recommendNum;
    }

    public Object getMasknumber() {
        return masknumber;
    }

    public void setMasknumber(Object masknumber) {
        this.masknumber = masknumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getTags() {
        return tags;
    }

    public void setTags(Object tags) {
        this.tags = tags;
    }

    public String getFromuser() {
        return fromuser;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The field is a String but the getter returns Object, so callers need a cast to use it as
     * text.
     */
    public Object getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpicurl() {
        return headpicurl;
    }

    public void setHeadpicurl(String headpicurl) {
        this.headpicurl = headpicurl;
    }

    public String getNote3() {
        return note3;
    }

    public void setNote3(String note3) {
        this.note3 = note3;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public int getBallotType() {
        return type;
    }

    @Override
    public String getVipType() {
        return note3;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Object getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(Object commentNums) {
        this.commentNums = commentNums;
    }

    public Object getReplyNums() {
        return replyNums;
    }

    public void setReplyNums(Object replyNums) {
        this.replyNums = replyNums;
    }

    public int getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(int answerNums) {
        this.answerNums = answerNums;
    }

    public Object getAllAnswer() {
        return allAnswer;
    }

    public void setAllAnswer(Object allAnswer) {
        this.allAnswer = allAnswer;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setIsAnswer(long isAnswer) {
        this.isAnswer = isAnswer;
    }

    public Object getIsComment() {
        return isComment;
    }

    public void setIsComment(Object isComment) {
        this.isComment = isComment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    @Override
    public String getUserHead() {
        return getHeadpicurl();
    }

    @Override
    public String getUid() {
        return fromuser;
    }

    @Override
    public String getBallotID() {
        return getBallotid();
    }

    @Override
    public String getPicUrl() {

        // Returns picture unless TextUtil.isEmpty reports it empty; otherwise it returns data,
        // which may itself be null.
        return TextUtil.isEmpty(picture)?getData():getPicture();
    }

    @Override
    public String getTitle() {
        return getHead();
    }

    @Override
    public String getName() {
        return getNickname();
    }

    @Override
    public boolean isShowNewIcon() {
        // Home page items never show the new icon.
        return false;
    }

    @Override
    public long getTime() {
        // A starttime of 0 counts as unset. For example, starttime 0 with createtime 1500 gives
        // 1500, while starttime 1200 gives 1200 whatever createtime is.
        return starttime != 0?starttime:createtime;
    }

    @Override
    public boolean getIsAnswer() {
        // Only values above zero count as answered: 0 gives false, 7 gives true, and a negative
        // value also gives false.
        return isAnswer > 0;
    }

    @Override
    public int getVoteNum() {
        return getAnswerNums();
    }

    @Override
    public void setVoteNum(int voteNum) {
        // Writes answerNums, so getAnswerNums and getVoteNum both report the new count.
        setAnswerNums(voteNum);
    }

    @Override
    public void setAnswerId(long answerId) {
        // Stores the answer id in isAnswer, so any positive id makes getIsAnswer true.
        setIsAnswer(answerId);
    }

    @Override
    public int getMaxId() {
        // Returns the int id field as the max id.
        return getId();
    }

    @Override
    public long getStartTime() {
        // Unlike getTime, returns the raw starttime with no fallback to createtime, so it can be
        // 0.
        return this.starttime;
    }
}
