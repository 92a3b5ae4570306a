/*
 * Response wrapper for another user's info; getData is overridden to return the same
 * OtherUserInfoBean as getInfo, so callers using the base type also receive it.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class GetOtherUserInfoResponse extends BaseResponseBean{
    public OtherUserInfoBean info;

    public OtherUserInfoBean getInfo() {
        return info;
    }

    public void setInfo(OtherUserInfoBean info) {
        this.info = info;
    }

    @Override
    public Object getData() {
        return info;
    }
}
