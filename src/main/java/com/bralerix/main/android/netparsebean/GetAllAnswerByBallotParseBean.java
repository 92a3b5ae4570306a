/*
 * Carries a list of OptionBean in info beside the BaseDataBean members; the list field defaults to
 * null rather than empty.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public class GetAllAnswerByBallotParseBean extends BaseDataBean{

    List<OptionBean> info;

    public List<OptionBean> getInfo() {
        return info;
    }

    public void setInfo(List<OptionBean> info) {
        this.info = info;
    }
}
