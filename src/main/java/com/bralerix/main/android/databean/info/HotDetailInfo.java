/*
 * getData reaches into the HotDetailBean and returns its ballotDetails, or null when info is
 * absent.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.HotDetailBean;

public class HotDetailInfo extends BaseResponseBean {
    HotDetailBean info;
    @Override
    public BallotDetailBean getData() {
        return info == null ? null : info.ballotDetails;
    }
}
