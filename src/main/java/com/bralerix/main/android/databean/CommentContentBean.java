/*
 * A plain holder for one comment, with a getter and a setter for most fields. content and thetime
 * are also public fields, so callers can read or write them directly as well as through the
 * accessors.
 */
package com.bralerix.main.android.databean;

/**
 * The comment part of a CommentItemBean: its id, ballot, author (fromuser), text, time in ms and
 * its perfect / imperfect ("not complete") marks.
 */
public class CommentContentBean {

    private String id;
    private String ballotid;
    private String fromuser;
    public String content;
    /**
     * A primitive long, so a comment whose time was never set reads as 0 rather than null.
     */
    public long thetime;
    /**
     * perfect and imperfect are ints, so a missing mark reads as 0.
     */
    private int perfect;
    private int imperfect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBallotid() {
        return ballotid;
    }

    public void setBallotid(String ballotid) {
        this.ballotid = ballotid;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getThetime() {
        return thetime;
    }

    public void setThetime(long thetime) {
        this.thetime = thetime;
    }

    public int getPerfect() {
        return perfect;
    }

    public void setPerfect(int perfect) {
        this.perfect = perfect;
    }

    public int getImperfect() {
        return imperfect;
    }

    public void setImperfect(int imperfect) {
        this.imperfect = imperfect;
    }
}
