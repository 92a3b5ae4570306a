/*
 * Response wrapper whose info field carries a single StarManBean.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.StarManBean;

public class StartManInfo extends BaseResponseBean{

    public StarManBean info;

}
