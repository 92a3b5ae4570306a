/*
 * Base response whose info payload is a single int.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class DataInfoBean extends BaseDataBean {

    public int info;

}
