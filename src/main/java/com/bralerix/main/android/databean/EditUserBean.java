/*
 * Base response whose info field holds a UserInfoBean, the same payload type that LoginBean uses.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class EditUserBean extends BaseDataBean {

    private UserInfoBean info;

    public UserInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserInfoBean info) {
        this.info = info;
    }
}
