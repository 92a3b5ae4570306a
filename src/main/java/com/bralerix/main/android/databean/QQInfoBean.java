/*
 * Carries three string identifiers, openid, client_id and unionid, as public fields.
 */
package com.bralerix.main.android.databean;

public class QQInfoBean {

    public String openid;
    public String client_id;
    public String unionid;
}
