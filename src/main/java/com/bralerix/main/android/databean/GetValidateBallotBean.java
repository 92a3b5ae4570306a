/*
 * Base response holding a List of BallotBean in info; OtherValidateBallotBean has the identical
 * shape.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.List;

public class GetValidateBallotBean extends BaseDataBean {

    private List<BallotBean> info;

    public List<BallotBean> getInfo() {
        return info;
    }

    public void setInfo(List<BallotBean> info) {
        this.info = info;
    }
}
