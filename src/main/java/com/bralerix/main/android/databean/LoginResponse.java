/*
 * Login response with two payloads, info as a LoginInfoBean and result as a LoginResultBean; each
 * carries its own rongcloudToken, so callers must pick which one to read.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class LoginResponse extends BaseResponseBean {

    public LoginInfoBean getInfo() {
        return info;
    }

    public void setInfo(LoginInfoBean info) {
        this.info = info;
    }

    private LoginInfoBean info;
    private LoginResultBean result;

    public LoginResultBean getResult() {
        return result;
    }

    public void setResult(LoginResultBean result) {
        this.result = result;
    }
}
