/*
 * Base response extended with a single StateInfoBean in the info field, read and set through
 * accessors.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class AddBadTalkBean extends BaseDataBean {

    private StateInfoBean info;

    public StateInfoBean getInfo() {
        return info;
    }

    public void setInfo(StateInfoBean info) {
        this.info = info;
    }


}
