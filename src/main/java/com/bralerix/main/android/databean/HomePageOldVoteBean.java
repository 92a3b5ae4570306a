/*
 * Holds one vote card for the home page, built from an embedded VoteBean record plus counters and
 * the poster's nickname and VIP string, and answers the card and home-page item getters from them.
 * Most getters read through getBallot(), which creates an empty VoteBean when none is set, so they
 * get a record even when the data had none. Title, ballot id, poster uid, picture, time, paging id
 * and start time all come from that record. Head, sex, ballot type and the new-icon flag return
 * fixed values. The two interface setters have empty bodies, so the vote count reported by
 * getVoteNum only changes through setAnswerNums.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.customview.timeselector.TextUtil;

public class HomePageOldVoteBean extends DetailCardBean implements IHomePageItemBean {

    /**
     * Number reported by getVoteNum; only setAnswerNums changes it.
     */
    private int answerNums;
    private int commentNums;
    /**
     * May stay null until setBallot or the first getBallot call, which stores a new empty VoteBean
     * here.
     */
    private VoteBean ballot;
    private int isComments;
    private long nowtime;
    // 表态了大于0，没有0
    private long isAnswers;

    private String fromUserHead;
    /**
     * Returned by getName as the display name of the poster.
     */
    private String fromUserNickname;
    private int fromUserSex;
    /**
     * Kept as a String; getVipType returns it as a String and getFromUserVip returns the same
     * reference typed as Object.
     */
    private String fromUserVip;

    @Override
    public String getUserHead() {
        // Returns null whatever fromUserHead holds; the stored avatar is only reachable through
        // getFromUserHead.
        return null;
    }

    @Override
    public String getUid() {
        // The poster uid is the record's fromuser, not a field of this object, so setting the
        // nickname or head does not change it.
        return getBallot().getFromuser();
    }

    @Override
    public String getBallotID() {
        return getBallot().getTid();
    }

    @Override
    public String getPicUrl() {
        // Falls back to the record's data string when picture is empty by TextUtil.isEmpty; e.g.
        // picture "" and data "abc" gives "abc", while picture "p" gives "p" whatever data holds.
        return TextUtil.isEmpty(getBallot().getPicture()) ? getBallot().getData() : getBallot().getPicture();
    }

    @Override
    public String getTitle() {
        return getBallot().getHead();
    }

    @Override
    public int getSex() {
        // Fixed 0 regardless of fromUserSex; the stored sex is only reachable through
        // getFromUserSex.
        return 0;
    }

    @Override
    public String getName() {
        return getFromUserNickname();
    }

    @Override
    public String getVipType() {
        return fromUserVip;
    }

    @Override
    public boolean isShowNewIcon() {
        return false;
    }

    @Override
    public long getTime() {
        // Uses starttime unless it is 0, then createtime; e.g. starttime 0 and createtime 1500
        // gives 1500, starttime 2000 gives 2000.
        return getBallot().getStarttime() != 0 ? getBallot().getStarttime() : getBallot().getCreatetime();
    }


    @Override
    public boolean getIsAnswer() {
        // Any positive isAnswers counts as answered; 0 and negative values give false.
        return isAnswers > 0;
    }

    @Override
    public int getVoteNum() {
        return getAnswerNums();
    }

    /**
     * Empty body, so the value given is dropped and getVoteNum keeps returning answerNums.
     */
    @Override
    public void setVoteNum(int voteNum) {

    }

    /**
     * Empty body; no answer id is stored anywhere in this class.
     */
    @Override
    public void setAnswerId(long answerId) {

    }

    @Override
    public int getBallotType() {
        // Fixed type 0 for every card of this class, unlike HomePageTestBean which picks 1 or 3.
        return 0;
    }

    public int getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(int answerNums) {
        this.answerNums = answerNums;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public String getFromUserHead() {
        return fromUserHead;
    }

    public void setFromUserHead(String fromUserHead) {
        this.fromUserHead = fromUserHead;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        this.fromUserSex = fromUserSex;
    }

    /**
     * Returns the same value as getVipType, only typed as Object.
     */
    public Object getFromUserVip() {
        return fromUserVip;
    }

    public void setFromUserVip(String fromUserVip) {
        this.fromUserVip = fromUserVip;
    }

    /**
     * Lazily creates and keeps an empty record, so it never returns null; a later setBallot
     * replaces that record, and strings read from an empty record are null and numbers 0.
     */
    public VoteBean getBallot() {
        if (ballot == null) {
            ballot = new VoteBean();
        }
        return ballot;
    }

    public void setBallot(VoteBean ballot) {
        this.ballot = ballot;
    }

    public long getIsAnswers() {
        return isAnswers;
    }

    public void setIsAnswers(long isAnswers) {
        this.isAnswers = isAnswers;
    }

    public int getIsComments() {
        return isComments;
    }

    public void setIsComments(int isComments) {
        this.isComments = isComments;
    }

    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    @Override
    public int getMaxId() {
        // The paging id is the record's numeric id; with no record set, getBallot creates one and
        // this returns 0.
        return getBallot() == null ? -1 : getBallot().getId();
    }

    @Override
    public long getStartTime() {
        // Returns starttime with no fallback, so with starttime 0 this gives 0 while getTime gives
        // createtime.
        return getBallot().getStarttime();
    }

    /**
     * Non-static inner class holding one vote record; the outer class reads only id, tid, head,
     * picture, data, fromuser, createtime and starttime from it.
     */
    class VoteBean {
        /**
         * id
         */
        private int id;
        private Object sampleid;
        /**
         * 某个种类
         */
        private int classifyid;
        /**
         * 是字符串的id
         */
        private String tid;
        /**
         * 知识库id
         */
        private Object kid;
        /**
         * 投票名称
         */
        private String head;
        /**
         * 描述
         */
        private String depict;
        /**
         * 标签
         */
        private String tags;
        /**
         * 封面图
         */
        private String picture;
        /**
         * 收藏数量
         */
        private int collectnum;

        /**
         * 分享次数
         */
        private int sharenum;
        /**
         * 发起用户id
         */
        private String fromuser;
        /**
         * 创建时间
         */
        private long createtime;
        /**
         * 投票结束时间
         */
        private long endtime;


        private Object masknumber;

        /**
         *  0没结束  1结束
         */
        private int status;

        private int recommend;
        private Object recommendNum;

        /**
         * 0否 1是
         */
        private int focus;
        private int type;

        /**
         * 0默认， 1隐藏， 2 删除
         */
        private int hidestatus;
        /**
         * 投票内容
         */
        private String data;
        private int ishost;

        private int egg;

        /**
         * 0正常，1删除
         */
        private int isdelete;
        /**
         * 备用字段1
         */
        private String note1;
        private Object note2;

        private Object note3;

        private Object note4;
        private Object note5;

        private Object knowledgeid;
        private Object viptype;
        private Object webName;
        private Object webContent;
        private Object webLogo;
        private Object webUrl;

        /**
         * 网址发送者
         */
        private Object webAuthor;
        private Object istop;
        private Object toptime;

        /**
         * Read by getTime and getStartTime; a value of 0 makes getTime use createtime instead.
         */
        private long starttime;
        private Object redbag;
        private Object updatetime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getSampleid() {
            return sampleid;
        }

        public void setSampleid(Object sampleid) {
            this.sampleid = sampleid;
        }

        public int getClassifyid() {
            return classifyid;
        }

        public void setClassifyid(int classifyid) {
            this.classifyid = classifyid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public Object getKid() {
            return kid;
        }

        public void setKid(Object kid) {
            this.kid = kid;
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

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public int getCollectnum() {
            return collectnum;
        }

        public void setCollectnum(int collectnum) {
            this.collectnum = collectnum;
        }

        public int getSharenum() {
            return sharenum;
        }

        public void setSharenum(int sharenum) {
            this.sharenum = sharenum;
        }

        /**
         * Used by the outer getUid as the poster's uid.
         */
        public String getFromuser() {
            return fromuser;
        }

        public void setFromuser(String fromuser) {
            this.fromuser = fromuser;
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

        public int getFocus() {
            return focus;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getHidestatus() {
            return hidestatus;
        }

        public void setHidestatus(int hidestatus) {
            this.hidestatus = hidestatus;
        }

        /**
         * Used by the outer getPicUrl as the picture when picture is empty.
         */
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getIshost() {
            return ishost;
        }

        public void setIshost(int ishost) {
            this.ishost = ishost;
        }

        public Object getRedbag() {
            return redbag;
        }

        public void setRedbag(Object redbag) {
            this.redbag = redbag;
        }

        public int getEgg() {
            return egg;
        }

        public void setEgg(int egg) {
            this.egg = egg;
        }

        public int getIsdelete() {
            return isdelete;
        }

        public void setIsdelete(int isdelete) {
            this.isdelete = isdelete;
        }

        public String getNote1() {
            return note1;
        }

        public void setNote1(String note1) {
            this.note1 = note1;
        }

        public Object getNote2() {
            return note2;
        }

        public void setNote2(Object note2) {
            this.note2 = note2;
        }

        public Object getNote3() {
            return note3;
        }

        public void setNote3(Object note3) {
            this.note3 = note3;
        }

        public Object getNote4() {
            return note4;
        }

        public void setNote4(Object note4) {
            this.note4 = note4;
        }

        public Object getNote5() {
            return note5;
        }

        public void setNote5(Object note5) {
            this.note5 = note5;
        }

        public Object getKnowledgeid() {
            return knowledgeid;
        }

        public void setKnowledgeid(Object knowledgeid) {
            this.knowledgeid = knowledgeid;
        }

        public Object getViptype() {
            return viptype;
        }

        public void setViptype(Object viptype) {
            this.viptype = viptype;
        }

        public Object getWebName() {
            return webName;
        }

        public void setWebName(Object webName) {
            this.webName = webName;
        }

        public Object getWebContent() {
            return webContent;
        }

        public void setWebContent(Object webContent) {
            this.webContent = webContent;
        }

        public Object getWebLogo() {
            return webLogo;
        }

        public void setWebLogo(Object webLogo) {
            this.webLogo = webLogo;
        }

        public Object getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(Object webUrl) {
            this.webUrl = webUrl;
        }

        public Object getWebAuthor() {
            return webAuthor;
        }

        public void setWebAuthor(Object webAuthor) {
            this.webAuthor = webAuthor;
        }

        public Object getIstop() {
            return istop;
        }

        public void setIstop(Object istop) {
            this.istop = istop;
        }

        public Object getToptime() {
            return toptime;
        }

        public void setToptime(Object toptime) {
            this.toptime = toptime;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public Object getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(Object updatetime) {
            this.updatetime = updatetime;
        }
    }
}
