/*
 * Carries a list of KOLBallotBean in info beside the BaseDataBean members; the list field defaults
 * to null rather than empty.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.KOLBallotBean;

import java.util.List;

public class KOLBallotParseBean extends BaseDataBean{

    List<KOLBallotBean> info;

    public List<KOLBallotBean> getInfo() {
        return info;
    }

    public void setInfo(List<KOLBallotBean> info) {
        this.info = info;
    }
}
