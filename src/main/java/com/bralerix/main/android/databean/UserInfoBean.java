/*
 * Plain data holder for the signed-in user's profile, filled by JSON parsing and read through
 * getters. Only some fields have setters: nickname, head picture, sex, phone, point, birthday, the
 * three address parts, note2, note3 and the two attached beans. So uid, token, credentials,
 * credentialstype, experience, tradepass and note1 keep whatever the parsed JSON gave them. Any
 * field absent from the JSON reads back as null or 0.
 */
package com.bralerix.main.android.databean;

/**
 * The signed-in user as the server sends it under login's info.user (with the session token);
 * cached as JSON in the session.
 * startManBean and userDicBean are filled in locally after the star-man and dictionary requests.
 */
public class UserInfoBean {

    /**
     * Key of the user; it has no setter, so an object keeps the uid it was parsed with.
     */
    private String uid;
    /**
     * Session token the server hands out with the user on login / register.
     */
    private String token;
    private String nickname;
    private String headpicurl;
    private int sex;
    private String phone;
    /**
     * Point total; unlike experience it has a setter, so it can be updated in place without a
     * fresh parse.
     */
    private int point;
    private long birthday;
    /**
     * The address is held as three separate strings, each with its own setter, so updating one
     * part leaves the other two as they were.
     */
    private String province;
    private String city;
    private String district;
    private String credentials;
    private int credentialstype;
    private int experience;
    private String tradepass;
    private String note1;
    private String note2;
    /**
     * vip type: "v1" media, "v2" enterprise, "v3" KOL.
     */
    private String note3;

    /**
     * Both stay null in an object parsed from the login reply unless the JSON carries them, so
     * readers should test for null before use.
     */
    private StarManBean startManBean;
    private UserDicBean userDicBean;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCredentials() {
        return credentials;
    }

    public int getCredentialstype() {
        return credentialstype;
    }

    public int getExperience() {
        return experience;
    }

    public String getTradepass() {
        return tradepass;
    }

    public String getNote1() {
        return note1;
    }

    public String getNote2() {
        return note2;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public String getNote3() {
        return note3;
    }

    public void setNote3(String note3) {
        this.note3 = note3;
    }

    public StarManBean getStartManBean() {
        return startManBean;
    }

    public void setStartManBean(StarManBean startManBean) {
        this.startManBean = startManBean;
    }

    public UserDicBean getUserDicBean() {
        return userDicBean;
    }

    public void setUserDicBean(UserDicBean userDicBean) {
        this.userDicBean = userDicBean;
    }
}
