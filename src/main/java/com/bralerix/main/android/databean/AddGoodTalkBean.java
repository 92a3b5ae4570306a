/*
 * Extends the base response with one StateInfoBean field, info, which stays null until set.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class AddGoodTalkBean extends BaseDataBean {
    private StateInfoBean info;

    public StateInfoBean getInfo() {
        return info;
    }

    public void setInfo(StateInfoBean info) {
        this.info = info;
    }


}
