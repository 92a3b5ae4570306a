/*
 * Carries a list of ClassficationDataBean in info beside the BaseDataBean members; the field is
 * declared after its accessors, which Java allows, and defaults to null.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.ClassficationDataBean;

import java.util.List;

public class GetClassificationParseBean extends BaseDataBean{

    public List<ClassficationDataBean> getInfo() {
        return info;
    }

    public void setInfo(List<ClassficationDataBean> info) {
        this.info = info;
    }

    List<ClassficationDataBean> info;
}
