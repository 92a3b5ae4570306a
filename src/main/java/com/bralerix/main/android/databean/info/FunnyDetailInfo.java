/*
 * Holds a public FunnyDetailBean; inherited getData returns this object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.FunnyDetailBean;

public class FunnyDetailInfo extends BaseResponseBean{
    public FunnyDetailBean info;
}
