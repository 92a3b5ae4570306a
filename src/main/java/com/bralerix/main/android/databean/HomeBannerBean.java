/*
 * Banner entry: title, subtitle, image URL and a type, all stored as public strings.
 */
package com.bralerix.main.android.databean;

public class HomeBannerBean {
    public String title;
    public String subtitle;
    public String imgUrl;
    public String type;
}
