/*
 * Base response whose info field is a list of MineUserBean; the field is package-private but
 * reachable through getInfo and setInfo.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.List;

public class GetMineUserBean extends BaseDataBean {
    /**
     * 用户信息
     */
    List<MineUserBean> info;

    public List<MineUserBean> getInfo() {
        return info;
    }

    public void setInfo(List<MineUserBean> info) {
        this.info = info;
    }
}
