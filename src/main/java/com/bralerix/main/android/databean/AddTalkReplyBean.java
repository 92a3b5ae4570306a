/*
 * Holds a StateInfoBean in info on top of the base response fields, through plain accessors.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class AddTalkReplyBean extends BaseDataBean {
    private StateInfoBean info;

    public StateInfoBean getInfo() {
        return info;
    }

    public void setInfo(StateInfoBean info) {
        this.info = info;
    }

}
