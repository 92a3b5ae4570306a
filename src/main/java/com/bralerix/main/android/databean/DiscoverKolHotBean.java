/*
 * Public-field row: head image, name, info text, hotValue and follow state.
 */
package com.bralerix.main.android.databean;

public class DiscoverKolHotBean {
    public String headImgUrl;
    public String userName;
    public String userInfo;
    public int hotValue;
    public boolean isFollow;
}
