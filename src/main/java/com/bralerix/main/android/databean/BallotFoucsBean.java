package com.bralerix.main.android.databean;

/**
 * The focus (banner) of a legacy best-ballot entry. type 0 opens the ballot whose id is data,
 * other types open httpUrl.
 */
public class BallotFoucsBean {

    private String title;
    private String describes;
    private String picUrl;
    private int type;
    private String calssifyname;
    private String data;
    private String httpUrl;

    public String getTitle() {
        return title;
    }

    public String getDescribes() {
        return describes;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getType() {
        return type;
    }

    public String getCalssifyname() {
        return calssifyname;
    }

    public String getData() {
        return data;
    }

    public String getHttpUrl() {
        return httpUrl;
    }
}
