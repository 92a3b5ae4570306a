/*
 * Returns its DoSignInInfoBean from getData while keeping the inherited star-point result beside
 * it.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.DoSignInInfoBean;

public class DoSignInResponse extends BaseStarPointResponse {
    DoSignInInfoBean info;

    @Override
    public DoSignInInfoBean getData() {
        return info;
    }
}
