/*
 * getData returns the CatchStarInfoBean payload, or null when info was never set.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CatchStarInfoBean;

public class CatchStarResponse extends BaseResponseBean{
    CatchStarInfoBean info;

    @Override
    public CatchStarInfoBean getData() {
        return info;
    }
}
