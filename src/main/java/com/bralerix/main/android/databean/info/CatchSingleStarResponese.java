/*
 * Exposes its CatchSingleStarInfoBean payload through getData; info has no setter in this class.
 */
package com.bralerix.main.android.databean.info;

public class CatchSingleStarResponese extends BaseResponseBean {
    CatchSingleStarInfoBean info;

    @Override
    public CatchSingleStarInfoBean getData() {
        return info;
    }
}
