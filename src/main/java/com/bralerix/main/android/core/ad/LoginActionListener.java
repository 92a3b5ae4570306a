/*
 * Contract a login screen implements: startLogin hands over profile data, and getPageName signals
 * a completed login.
 */
package com.bralerix.main.android.core.ad;

public interface LoginActionListener {
    int STATUS_NONE = 0;
    int STATUS_PENDING = 1;
    int STATUS_DONE = 2;

    void startLogin(String name, String cuid, String token, int typeReq, int genderInt, boolean first);
    void getPageName();
}
