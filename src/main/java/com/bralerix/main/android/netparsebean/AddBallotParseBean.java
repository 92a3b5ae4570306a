/*
 * Holds a ballot id string and a UserCountInfoBean on top of what BaseDataBean carries. Both
 * fields are package-private and are otherwise read or replaced through plain getters and setters.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.databean.UserCountInfoBean;

public class AddBallotParseBean extends BaseDataBean{

    String ballotid;

    UserCountInfoBean info;

    public UserCountInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserCountInfoBean info) {
        this.info = info;
    }

    public String getBallotid() {
        return ballotid;
    }

    public void setBallotid(String ballotid) {
        this.ballotid = ballotid;
    }
}
