/*
 * Holds a PlayStarNewTestInfoBean list reachable through both getInfo and getData, which return
 * the same reference, null when unset.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;

import java.util.List;

public class PlayStaArchiveTestResponse extends BaseResponseBean{
    private List<PlayStarNewTestInfoBean> info;

    public List<PlayStarNewTestInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<PlayStarNewTestInfoBean> info) {
        this.info = info;
    }

    @Override
    public List<PlayStarNewTestInfoBean> getData() {
        return info;
    }
}
