/*
 * Carries a list of FollowBean under the field name ballot rather than info, beside the
 * BaseDataBean members; it defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.FollowBean;

import java.util.List;

public class GetFollowParseBean extends BaseDataBean{

    List<FollowBean> ballot;

    public List<FollowBean> getBallot() {
        return ballot;
    }

    public void setBallot(List<FollowBean> ballot) {
        this.ballot = ballot;
    }
}
