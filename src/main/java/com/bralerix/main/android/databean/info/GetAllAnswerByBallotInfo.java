/*
 * Carries a list of OptionBean read via getInfo; getData is not overridden, so it returns the
 * object itself.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public class GetAllAnswerByBallotInfo extends BaseResponseBean {
    List<OptionBean> info;

    public List<OptionBean> getInfo() {
        return info;
    }

    public void setInfo(List<OptionBean> info) {
        this.info = info;
    }
}
