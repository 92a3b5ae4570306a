/*
 * Response whose info payload is a StateInfoBean, with the other response fields taken from
 * BaseResponseBean.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class JoinOptionResponse extends BaseResponseBean {
    private StateInfoBean info;

    public StateInfoBean getInfo() {
        return info;
    }

    public void setInfo(StateInfoBean info) {
        this.info = info;
    }
}
