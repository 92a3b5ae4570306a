/*
 * Base response holding a List of BallotBean in info; the setter keeps the caller's list rather
 * than copying it.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.List;

/**
 * 获取其他用户认证的bean
 */
public class OtherValidateBallotBean extends BaseDataBean {

    private List<BallotBean> info;

    public List<BallotBean> getInfo() {
        return info;
    }

    public void setInfo(List<BallotBean> info) {
        this.info = info;
    }

}
