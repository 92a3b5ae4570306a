/*
 * Holds one entry's identifiers, author details, counts and timing as private fields. Each field
 * has a getter and setter that store and return the value unchanged. Ids and counts are ints, the
 * two time fields are longs, and three fields are typed Object. No method checks ranges or ties
 * fields to one another.
 */
package com.bralerix.main.android.databean;

public class PlayStarNewTestInfoBean {

    /**
     * id is an int, while ballotid is a separate string key, and the two are stored independently.
     */
    private int id;
    private String ballotid;
    private int classifyid;
    private int redbag;
    private String calssifyname;
    private String head;
    private int status;
    /**
     * tags, note1 and allAnswer are declared as Object, so their getters return whatever was set,
     * possibly null. Callers must check the runtime type before casting.
     */
    private Object tags;
    private String fromuser;
    private int type;
    private String data;
    private Object note1;
    private String nickname;
    private String headpicurl;
    private String note3;
    private int sex;
    /**
     * The three count fields default to 0 and their setters accept any int, including negatives.
     * Nothing here increments them.
     */
    private int commentNums;
    private int replyNums;
    private int answerNums;
    /**
     * endtime and starttime are longs with no unit conversion, and nothing checks that starttime
     * comes before endtime.
     */
    private long endtime;
    /**
     * isAnswer is an int rather than a boolean, so callers decide which values count as answered.
     */
    private int isAnswer;
    private int recommend;
    private Object allAnswer;
    private long starttime;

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

    public int getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(int classifyid) {
        this.classifyid = classifyid;
    }

    public int getRedbag() {
        return redbag;
    }

    public void setRedbag(int redbag) {
        this.redbag = redbag;
    }

    /**
     * The accessor names follow the field spelling calssifyname, so bean-property lookups use that
     * exact spelling.
     */
    public String getCalssifyname() {
        return calssifyname;
    }

    public void setCalssifyname(String calssifyname) {
        this.calssifyname = calssifyname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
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

    public Object getNote1() {
        return note1;
    }

    public void setNote1(Object note1) {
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public int getReplyNums() {
        return replyNums;
    }

    public void setReplyNums(int replyNums) {
        this.replyNums = replyNums;
    }

    public int getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(int answerNums) {
        this.answerNums = answerNums;
    }

    /**
     * The allAnswer accessors pass the Object through as is, like getTags and getNote1.
     */
    public Object getAllAnswer() {
        return allAnswer;
    }

    public void setAllAnswer(Object allAnswer) {
        this.allAnswer = allAnswer;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }
}
