/*
 * Returns its public CatchStarEnergyBean payload from getData, typed narrowly so callers need no
 * cast.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CatchStarEnergyBean;

public class CatchStarEnergyResponse extends BaseResponseBean{
    public CatchStarEnergyBean info;

    @Override
    public CatchStarEnergyBean getData() {
        return info;
    }
}
