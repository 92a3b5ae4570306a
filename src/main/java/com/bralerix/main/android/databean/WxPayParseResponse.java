/*
 * Extends BaseResponseBean with a public WxPayInfoBean info field holding the payment parameters.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class WxPayParseResponse extends BaseResponseBean {
    public WxPayInfoBean info;
}
