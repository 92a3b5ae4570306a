/*
 * Response wrapper whose info field carries a list of UserCardBean entries.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.UserCardBean;

import java.util.List;

public class UserCardListInfos extends BaseResponseBean{

    public List<UserCardBean> info;

}
