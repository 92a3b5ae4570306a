/*
 * Adapts a user's vote card to DetailCardBean. The title, image, nickname, time, ballot id, ballot
 * type and answer count come from public fields. Uid and VIP type return null, sex returns 0 and
 * the new icon stays off. A background resource is picked once on demand, and a color index starts
 * at -1.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.util.RandomUtil;

/**
 * 类 描 述：用户详情投票卡片实体
 */
public class UserDetailVoteBean extends DetailCardBean {

    public String title;
    public int type;
    public String img;
    public long times;
    public String nickName;
    public String choiceid;
    public String choices;
    public String ballotid;
    public int answerNums;
    public int recommend;
    public int commentNums;
    public int replyNums;
    public String target;//分享时使用的链接地址
    public long isAnswer;

    /**
     * A value of 0 means no resource has been picked yet, so getBgPlaceRes returns 0 until
     * initBgRes runs.
     */
    private int bgPlaceRes;

    public int getBgPlaceRes() {
        return bgPlaceRes;
    }

    /**
     * Picks a resource only while bgPlaceRes is 0, so repeat calls keep the first pick.
     */
    public void initBgRes() {
        if (bgPlaceRes == 0) {
            bgPlaceRes = RandomUtil.pickRandom();
        }
    }

    @Override
    public String getUserHead() {
        return img;
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getBallotID() {
        return ballotid;
    }

    @Override
    public String getPicUrl() {
        return img;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return nickName;
    }

    @Override
    public boolean isShowNewIcon() {
        return false;
    }

    @Override
    public long getTime() {
        return times;
    }

    /**
     * isAnswer holds the id passed to setAnswerId, so setAnswerId(42) makes this true and 0 makes
     * it false.
     */
    @Override
    public boolean getIsAnswer() {
        return isAnswer > 0;
    }

    @Override
    public int getVoteNum() {
        return answerNums;
    }

    @Override
    public void setVoteNum(int answerNums) {
        this.answerNums = answerNums;
    }

    @Override
    public void setAnswerId(long answerId) {
        this.isAnswer = answerId;
    }

    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public int getBallotType() {
        return type;
    }

    @Override
    public String getVipType() {
        return null;
    }


    /**
     * 背景颜色索引
     */
    public int bgcolorIndex = -1;
}
