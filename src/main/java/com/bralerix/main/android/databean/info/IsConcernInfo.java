/*
 * Carries a boolean payload read through isInfo; false when unset.
 */
package com.bralerix.main.android.databean.info;

public class IsConcernInfo extends BaseResponseBean{
    boolean info;

    public boolean isInfo() {
        return info;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }
}
