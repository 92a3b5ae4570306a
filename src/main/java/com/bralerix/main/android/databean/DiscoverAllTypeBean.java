/*
 * Named entry with two public flags, isHot and isNew.
 */
package com.bralerix.main.android.databean;

public class DiscoverAllTypeBean {

    public boolean isHot;
    public boolean isNew;
    public String name;
}
