/*
 * Holds only the rongcloudToken string given in a login response's result.
 */
package com.bralerix.main.android.databean;

public class LoginResultBean {
    private String rongcloudToken;

    public String getRongcloudToken() {
        return rongcloudToken;
    }

    public void setRongcloudToken(String rongcloudToken) {
        this.rongcloudToken = rongcloudToken;
    }
}
