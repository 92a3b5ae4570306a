/*
 * Holds a BallotDetailBean payload that getData returns directly, narrowing the return type from
 * Object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.BallotDetailBean;

public class BallotDetailInfo extends BaseResponseBean {
    public BallotDetailBean info;

    @Override
    public BallotDetailBean getData() {
        return info;
    }
}
