/*
 * Response wrapper holding a list of MineUserBean in info, which is package-private, so outside
 * code goes through getInfo and setInfo.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

import java.util.List;

public class GetMineUserResponse extends BaseResponseBean {
    List<MineUserBean> info;

    public List<MineUserBean> getInfo() {
        return info;
    }

    public void setInfo(List<MineUserBean> info) {
        this.info = info;
    }
}
