/*
 * Holds what a login returns: a UserInfoBean, the rongcloudToken string and a list of
 * ThirdInfoBean entries. The fields are public and also have plain getters and setters, so both
 * routes read and write the same values.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class LoginInfoBean {
    public UserInfoBean user;
    public String rongcloudToken;
    public List<ThirdInfoBean> thirds;

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getRongcloudToken() {
        return rongcloudToken;
    }

    public void setRongcloudToken(String rongcloudToken) {
        this.rongcloudToken = rongcloudToken;
    }

    public List<ThirdInfoBean> getThirds() {
        return thirds;
    }

    public void setThirds(List<ThirdInfoBean> thirds) {
        this.thirds = thirds;
    }

}
