package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

/**
 * Legacy reply of App_isCollectBallot.do: info 0 means the ballot is collected.
 */
public class CollectBean extends BaseDataBean {

    private int info;

    public int getInfo() {
        return info;
    }
}
