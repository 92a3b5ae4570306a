/*
 * Carries a ballot id, upload URL and UserCountInfoBean payload, plus the optional star-point
 * result inherited from BaseStarPointResponse.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.UserCountInfoBean;

public class AddBallotInfo extends BaseStarPointResponse {

    String ballotid;
    /**
     * getData is not overridden here, so callers read this payload through getInfo rather than
     * getData.
     */
    UserCountInfoBean info;
    String uploadUrl;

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

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
