/*
 * getData returns the GetChangeInfoBean payload, null if info was never filled.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.GetChangeInfoBean;

public class GetChangeStateResponse extends BaseResponseBean {
    GetChangeInfoBean info;

    @Override
    public GetChangeInfoBean getData() {
        return info;
    }
}
