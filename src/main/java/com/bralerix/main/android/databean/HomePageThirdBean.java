/*
 * Holds one third-party web content item for the home page: title, summary, image, link and the
 * provider's name, logo and author, plus an answer count, an isAnswer value, a pin flag and a
 * start time. It meets IHomePageItemBean by giving id as the paging id and starttime as the start
 * time. The share image id is picked at random on first request and then kept for this object.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.util.RandomUtil;

public class HomePageThirdBean implements IHomePageItemBean {
    /**
     * 默认分享用图片
     */
    private int defaultImgID;

    private int id;
    private String tid;
    /**
     * 标题
     */
    private String head;
    /**
     * 简介
     */
    private String depict;
    /**
     * 图片
     */
    private String img;
    /**
     * 开放东链接
     */
    private String webUrl;

    /**
     * 推荐
     */
    private int recommend;
    /**
     * 开放的名字
     */
    private String webName;
    /**
     * 开放方的logo
     */
    private String webLogo;
    /**
     * 开放方的名字
     */
    private String webAuthor;

    private int answerNums;

    /**
     * Held as a long with no conversion to a flag in this class, unlike HomePageOldVoteBean which
     * tests its value against 0.
     */
    private long isAnswer;

    /**
     * 置顶
     */
    private int istop;

    private long starttime;

    /**
     * Picks with RandomUtil.pickRandom only while the stored value is 0, so later calls return the
     * same id; if pickRandom itself returns 0, the next call picks again.
     */
    public int getDefaultImgID() {
        if (defaultImgID == 0) {
            defaultImgID = RandomUtil.pickRandom();
        }
        return defaultImgID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebLogo() {
        return webLogo;
    }

    public void setWebLogo(String webLogo) {
        this.webLogo = webLogo;
    }

    public String getWebAuthor() {
        return webAuthor;
    }

    public void setWebAuthor(String webAuthor) {
        this.webAuthor = webAuthor;
    }

    public int getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(int answerNums) {
        this.answerNums = answerNums;
    }

    public long getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(long isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    @Override
    public int getMaxId() {
        // The paging id is the plain numeric id, not tid.
        return id;
    }

    @Override
    public long getStartTime() {
        // Same value as getStarttime, exposed under the interface's name.
        return starttime;
    }
}
