/*
 * Response bean adding to BaseResponseBean a list of ClassficationDataBean under info, exposed
 * through a plain getter and setter.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.ClassficationDataBean;

import java.util.List;

public class GetClassificationInfo extends BaseResponseBean {
    List<ClassficationDataBean> info;

    public List<ClassficationDataBean> getInfo() {
        return info;
    }

    public void setInfo(List<ClassficationDataBean> info) {
        this.info = info;
    }
}
