/*
 * Base response plus a StateInfoBean in info; the field is null until setInfo is called.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class AddOptionBean extends BaseDataBean {
    private StateInfoBean info;

    public StateInfoBean getInfo() {
        return info;
    }

    public void setInfo(StateInfoBean info) {
        this.info = info;
    }

}
