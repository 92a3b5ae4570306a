/*
 * Base response whose info field holds an IDInfoBean, exposed through a getter and setter.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class AddBallotBean extends BaseDataBean {

    private IDInfoBean info;

    public IDInfoBean getInfo() {
        return info;
    }

    public void setInfo(IDInfoBean info) {
        this.info = info;
    }
}
