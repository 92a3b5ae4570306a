/*
 * Carries a list of HotKolUserBean under the field name ballot rather than info, beside the
 * BaseDataBean members; it defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.HotKolUserBean;

import java.util.List;

public class GetHotKolParseBean extends BaseDataBean{

    List<HotKolUserBean> ballot;

    public List<HotKolUserBean> getBallot() {
        return ballot;
    }

    public void setBallot(List<HotKolUserBean> ballot) {
        this.ballot = ballot;
    }
}
