/*
 * Carries a list of BallotInfoBean under the field name ballot rather than info, beside the
 * BaseDataBean members; it defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.BallotInfoBean;

import java.util.List;

public class GetCollectBallotParseBean extends BaseDataBean{


    List<BallotInfoBean> ballot;

    public List<BallotInfoBean> getBallot() {
        return ballot;
    }

    public void setBallot(List<BallotInfoBean> ballot) {
        this.ballot = ballot;
    }
}
