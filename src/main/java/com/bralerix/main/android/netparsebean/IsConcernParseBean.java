/*
 * Holds a boolean info, read through isInfo rather than getInfo, which is false until set.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;

public class IsConcernParseBean extends BaseDataBean{

    boolean info;

    public boolean isInfo() {
        return info;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }
}
