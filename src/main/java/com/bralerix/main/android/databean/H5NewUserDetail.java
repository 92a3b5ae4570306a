/*
 * Carries uid, tid, token and platform as public fields.
 */
package com.bralerix.main.android.databean;

public class H5NewUserDetail {
    public String uid;
    public String tid;
    public String token;
    public int platform;
}
