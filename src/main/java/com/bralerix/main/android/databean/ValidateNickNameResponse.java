/*
 * Extends BaseResponseBean with a single ValidateNickNameInfoBean payload, exposed through a plain
 * getter and setter with no checks.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class ValidateNickNameResponse extends BaseResponseBean {

    private ValidateNickNameInfoBean info;

    public ValidateNickNameInfoBean getInfo() {
        return info;
    }

    public void setInfo(ValidateNickNameInfoBean info) {
        this.info = info;
    }

}
