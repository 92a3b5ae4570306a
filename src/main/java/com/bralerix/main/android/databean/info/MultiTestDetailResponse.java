/*
 * getData returns the public MultiTestDetailInfo payload unchanged, null when the field was never
 * set.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.MultiTestDetailInfo;

public class MultiTestDetailResponse extends BaseResponseBean {

    public MultiTestDetailInfo info;

    @Override
    public MultiTestDetailInfo getData() {
        return info;
    }
}
