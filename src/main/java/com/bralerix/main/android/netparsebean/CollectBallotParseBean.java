/*
 * Wraps a single CollectBallotBean in info alongside the inherited BaseDataBean members; info
 * defaults to null until assigned.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.CollectBallotBean;

public class CollectBallotParseBean  extends BaseDataBean{


    CollectBallotBean info;

    public CollectBallotBean getInfo() {
        return info;
    }

    public void setInfo(CollectBallotBean info) {
        this.info = info;
    }
}
