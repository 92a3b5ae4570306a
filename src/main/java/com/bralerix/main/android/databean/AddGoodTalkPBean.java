/*
 * Same shape as AddGoodTalkBean: the base response plus a StateInfoBean held in info.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class AddGoodTalkPBean extends BaseDataBean {
    private StateInfoBean info;

    public StateInfoBean getInfo() {
        return info;
    }

    public void setInfo(StateInfoBean info) {
        this.info = info;
    }


}
