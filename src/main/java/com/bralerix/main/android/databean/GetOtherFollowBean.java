/*
 * Base response with a List of FollowDataBean stored in the field named ballot, with public
 * accessors.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.List;

public class GetOtherFollowBean extends BaseDataBean {

    List<FollowDataBean> ballot;

    public List<FollowDataBean> getBallot() {
        return ballot;
    }

    public void setBallot(List<FollowDataBean> ballot) {
        this.ballot = ballot;
    }
}
