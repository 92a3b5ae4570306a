/*
 * Holds one ballot's data as package-private fields with getters and setters, plus two methods
 * that fix display choices per instance. initBgRes picks a random placeholder resource and
 * initBgColor picks a title colour index, each once, so repeated binds of the same instance keep
 * the same look. The getters and setters do no checking.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.util.RandomUtil;
import com.bralerix.main.android.util.ResUtils;

public class BallotContentBean {
    int classifyid;
    int collectnum;
    String createtime;
    String data;
    String depict;

    /**
     * Zero here stops initBgRes from picking a placeholder, so type must be set before initBgRes
     * is called.
     */
    int type;

    String fromuser;
    String head;
    int sharenum;
    int status;
    String tags;
    String tid;
    String picture;     // 投票新增图片

    String note1;
    int ishost;     // 投票的主客考
    String starttime;
    String note2;
    int recommend;
    int bgcolorIndex;
    /**
     * Zero means not yet picked; initBgRes fills it only while it is zero, and setBgPlaceRes(0)
     * lets it pick again.
     */
    int bgPlaceRes; // 占位图渐变颜色 的 资源文件号

    String kid;
    long id; // 投票的id
    String nowtime;
    /**
     * Public, like egg, repeatTest and showScore, so these can be read and written without the
     * accessors.
     */
    public int redbag;
    public int egg;

    String webName;
    String webContent;
    String webLogo;
    String webAuthor;
    String webUrl;
    /**
     * A long, unlike the string time fields such as createtime, starttime and nowtime.
     */
    long toptime;

    public int repeatTest;  // 是否可以无限答
    public int showScore;

    String resultTips;


    /**
     * Each getter returns its field directly and each setter assigns it, so null or any int passes
     * through unchanged.
     */
    public int getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(int classifyid) {
        this.classifyid = classifyid;
    }

    public int getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getFromuser() {
        return fromuser;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSharenum() {
        return sharenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public int getIshost() {
        return ishost;
    }

    public void setIshost(int ishost) {
        this.ishost = ishost;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getNote2() {
        return note2;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    /**
     * Returns whatever index is held, which is 0 until initBgColor or setBgcolorIndex gives one.
     */
    public int getBgcolorIndex() {
        return bgcolorIndex;
    }

    public void setBgcolorIndex(int bgcolorIndex) {
        this.bgcolorIndex = bgcolorIndex;
    }

    /**
     * Picks the title colour index (into ColorResIDContant.titleColorResId) once per instance, so
     * the card keeps its colour while shown, as initBgRes does for the placeholder.
     */
    public void initBgColor() {
        // The flag, not the index value, gates the pick. A value set through setBgcolorIndex is
        // overwritten by the first initBgColor call, and later calls keep whatever index is held
        // then.
        if (!bgColorPicked) {
            bgcolorIndex = ResUtils.getTitleBgColor();
            bgColorPicked = true;
        }
    }

    /**
     * Transient, so Java serialization leaves it out; a deserialized copy starts false and picks a
     * new index.
     */
    private transient boolean bgColorPicked;

    public int getBgPlaceRes() {
        return bgPlaceRes;
    }

    public void initBgRes() {
        // 每随机一次后，在同次界面显示过程中，就不要在变了。
        if (bgPlaceRes == 0 && type != 0) {    // 数据没初始化，并且类型不为0，就挑一个
            bgPlaceRes = RandomUtil.pickRandom();
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public int getRedbag() {
        return redbag;
    }

    public void setRedbag(int redbag) {
        this.redbag = redbag;
    }

    /**
     * Overwrites any placeholder already picked; a non-zero value stops initBgRes from picking.
     */
    public void setBgPlaceRes(int bgPlaceRes) {
        this.bgPlaceRes = bgPlaceRes;
    }

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public long getToptime() {
        return toptime;
    }

    public void setToptime(long toptime) {
        this.toptime = toptime;
    }

    public String getResultTips() { return resultTips; }

    public void setResultTips(String resultTips) {
        this.resultTips = resultTips;
    }
}
