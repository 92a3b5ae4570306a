/*
 * Response wrapper whose info field holds the EggDataBean; getEggDataBean and setEggDataBean read
 * and write that same field.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class GetEggParseResponse extends BaseResponseBean{
   public EggDataBean info;

    public EggDataBean getEggDataBean() {
        return info;
    }

    public void setEggDataBean(EggDataBean info) {
        this.info = info;
    }
}
