/*
 * Returns its GetVersionBean payload from getData; info is package-private with no setter in this
 * class.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.GetVersionBean;

/**
 * Version info parse
 */
public class GetVersionInfo extends BaseResponseBean{
    GetVersionBean info;

    @Override
    public GetVersionBean getData() {
        return info;
    }
}
