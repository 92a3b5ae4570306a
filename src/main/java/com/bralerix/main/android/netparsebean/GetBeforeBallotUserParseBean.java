/*
 * Wraps one VoteDetailUserBean in info alongside the inherited BaseDataBean members, with info
 * defaulting to null until assigned.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.VoteDetailUserBean;

public class GetBeforeBallotUserParseBean extends BaseDataBean{

    VoteDetailUserBean info;

    public VoteDetailUserBean getInfo() {
        return info;
    }

    public void setInfo(VoteDetailUserBean info) {
        this.info = info;
    }
}
