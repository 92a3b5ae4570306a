package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

/**
 * Legacy (netapi) reply whose info is a UserCountInfoBean; the live code uses UserCountResponse.
 */
public class UserCountBean extends BaseDataBean {

    private UserCountInfoBean info;

    public UserCountInfoBean getInfo() {
        return info;
    }

    /**
     * A user count of 0 means the action succeeded. info must be present.
     */
    public boolean isActionSuccess() {
        return info.getUserCount() == 0;
    }
}
