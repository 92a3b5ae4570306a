/*
 * CollectBallotBean payload via getInfo plus inherited star-point result; getData still returns
 * this.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CollectBallotBean;

public class CollectBallotInfo extends BaseStarPointResponse {
    CollectBallotBean info;

    public CollectBallotBean getInfo() {
        return info;
    }

    public void setInfo(CollectBallotBean info) {
        this.info = info;
    }
}
