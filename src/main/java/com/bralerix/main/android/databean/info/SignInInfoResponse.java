/*
 * getData returns the public SignInfoBean payload, null when never set.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.SignInfoBean;

public class SignInInfoResponse extends BaseResponseBean{
    public SignInfoBean info;

    @Override
    public SignInfoBean getData() {
        return info;
    }
}
