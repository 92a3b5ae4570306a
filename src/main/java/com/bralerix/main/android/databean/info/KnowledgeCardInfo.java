/*
 * Holds a public KnowledgeCardBean; inherited getData returns this object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.KnowledgeCardBean;

public class KnowledgeCardInfo extends BaseResponseBean{
    public KnowledgeCardBean info;
}
