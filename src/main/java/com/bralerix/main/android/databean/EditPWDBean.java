/*
 * Base response carrying an EditPWDInfoBean in info, accessed through a getter and setter.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class EditPWDBean extends BaseDataBean {

    private EditPWDInfoBean info;

    public EditPWDInfoBean getInfo() {
        return info;
    }

    public void setInfo(EditPWDInfoBean info) {
        this.info = info;
    }


}
