/*
 * Response wrapper whose info holds a user count; success is read from that count.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseStarPointResponse;

public class UserCountResponse extends BaseStarPointResponse {

    private UserCountInfoBean info;

    public UserCountInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserCountInfoBean info) {
        this.info = info;
    }

    /**
     * True only when getUserCount returns 0. info must be non-null, or this throws
     * NullPointerException.
     */
    public boolean isActionSuccess() {
        return info.getUserCount() == 0;
    }

    @Override
    public Object getData() {
        return err_code;
    }
}
