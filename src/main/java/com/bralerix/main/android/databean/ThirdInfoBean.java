/*
 * Links a uid to an int third type and a returnid string.
 */
package com.bralerix.main.android.databean;

public class ThirdInfoBean {

    public int id;
    public String uid;
    public int third;
    public String returnid;
}
