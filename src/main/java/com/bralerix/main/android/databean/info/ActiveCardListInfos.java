/*
 * Wraps a list of ActiveCardBean; inherited getData still returns this object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.ActiveCardBean;

import java.util.List;

public class ActiveCardListInfos extends BaseResponseBean{
    public List<ActiveCardBean> info;
}
