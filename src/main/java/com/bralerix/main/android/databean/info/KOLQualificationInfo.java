/*
 * Holds a public KOLQualificationInfoBean; inherited getData returns this object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.KOLQualificationInfoBean;

public class KOLQualificationInfo extends BaseResponseBean{
    public KOLQualificationInfoBean info;
}
