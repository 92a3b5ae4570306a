/*
 * Holds a public URInfoBean list; getData still returns this object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.URInfoBean;

import java.util.List;

public class GetURInfo extends BaseResponseBean{
    public List<URInfoBean> info;
}
