/*
 * Carries a list of BallotBestBean in info beside the BaseDataBean members; the list field
 * defaults to null rather than empty.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.BallotBestBean;

import java.util.List;

public class BallotBestParseBean extends BaseDataBean{

    List<BallotBestBean> info;

    public List<BallotBestBean> getInfo() {
        return info;
    }

    public void setInfo(List<BallotBestBean> info) {
        this.info = info;
    }

}
