/*
 * Base response carrying a LoginOutInfoBean in info, with a plain getter and setter.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class LoginOutBean extends BaseDataBean {
    private LoginOutInfoBean info;

    public LoginOutInfoBean getInfo() {
        return info;
    }

    public void setInfo(LoginOutInfoBean info) {
        this.info = info;
    }

}
