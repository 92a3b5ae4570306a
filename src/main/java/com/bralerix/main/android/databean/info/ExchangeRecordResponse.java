/*
 * Unwraps a nested holder to its list of ExchangeRecordBean, returning null from getData when the
 * holder is missing.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.ExchangeRecordBean;

import java.util.List;

public class ExchangeRecordResponse extends BaseResponseBean {

    class ExchanegRecordInfoBean {
        List<ExchangeRecordBean> pointExchanges;
    }

    private ExchanegRecordInfoBean info;

    @Override
    public List<ExchangeRecordBean> getData() {
        return info == null ? null : info.pointExchanges;
    }
}
