/*
 * Base response carrying an InitInfoBean payload in info, with a getter and setter.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class InitBean extends BaseDataBean {

    private InitInfoBean info;

    public InitInfoBean getInfo() {
        return info;
    }

    public void setInfo(InitInfoBean info) {
        this.info = info;
    }
}
