/*
 * Carries a PlayStarDollInfoBean through getInfo; getData is not overridden, so it returns this
 * object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.PlayStarDollInfoBean;

public class PlayStart extends BaseResponseBean {
    private PlayStarDollInfoBean info;

    public PlayStarDollInfoBean getInfo() {
        return info;
    }

    public void setInfo(PlayStarDollInfoBean info) {
        this.info = info;
    }
}
