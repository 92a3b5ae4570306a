package com.bralerix.main.android.databean;

/**
 * An advert / activity switch of adwords/advertList.do; code "001" is the invite activity.
 */
public class ActivityBean {

    private String code;
    private String image;

    public String getCode() {
        return code;
    }

    public String getImage() {
        return image;
    }
}
