/*
 * Holds a PlayStarTagBean list that getData and getInfo both return unchanged, null when unset;
 * setInfo replaces it.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.PlayStarTagBean;

import java.util.List;

public class PlayStarTagsResponse extends BaseResponseBean{
    private List<PlayStarTagBean> info;

    @Override
    public List<PlayStarTagBean> getData() {
        return info;
    }

    public List<PlayStarTagBean> getInfo() {
        return info;
    }

    public void setInfo(List<PlayStarTagBean> info) {
        this.info = info;
    }
}
