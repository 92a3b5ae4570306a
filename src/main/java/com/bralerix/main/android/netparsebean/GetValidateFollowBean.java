/*
 * Carries a list of FollowDataBean under the field name ballot rather than info, beside the
 * BaseDataBean members; it defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.FollowDataBean;

import java.util.List;

public class GetValidateFollowBean extends BaseDataBean{

    List<FollowDataBean> ballot;

    public List<FollowDataBean> getBallot() {
        return ballot;
    }

    public void setBallot(List<FollowDataBean> ballot) {
        this.ballot = ballot;
    }
}
