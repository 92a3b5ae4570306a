/*
 * Carries a list of BallotDetailBean in info beside the BaseDataBean members, the same shape as
 * GetHotBallotParseBean; info defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.BallotDetailBean;

import java.util.List;

public class GetRecommendParseBean extends BaseDataBean{

    List<BallotDetailBean> info;

    public List<BallotDetailBean> getInfo() {
        return info;
    }

    public void setInfo(List<BallotDetailBean> info) {
        this.info = info;
    }
}
