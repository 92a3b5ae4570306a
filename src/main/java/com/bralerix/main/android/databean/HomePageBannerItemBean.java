package com.bralerix.main.android.databean;

/**
 * A home banner (adwords/focusList.do). type 0 and 1 open the ballot whose id is data, type 2 opens
 * httpUrl.
 */
public class HomePageBannerItemBean {

    private String title;
    private String picUrl;
    private int type;
    private String data;
    private String httpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getHttpUrl() {
        return httpUrl;
    }
}
