/*
 * Wraps one BallotDetailBean in info alongside the inherited BaseDataBean members, with info
 * defaulting to null until assigned.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.BallotDetailBean;

public class GetBallotDetailParseBean extends BaseDataBean{
    BallotDetailBean info;

    public BallotDetailBean getInfo() {
        return info;
    }

    public void setInfo(BallotDetailBean info) {
        this.info = info;
    }
}
