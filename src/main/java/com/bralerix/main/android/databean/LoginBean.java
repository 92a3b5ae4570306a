/*
 * Base response whose info field holds a UserInfoBean, exposed by getInfo and setInfo.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class LoginBean extends BaseDataBean {

    private UserInfoBean info;

    public UserInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserInfoBean info) {
        this.info = info;
    }
}
