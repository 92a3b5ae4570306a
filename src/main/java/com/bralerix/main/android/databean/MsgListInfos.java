/*
 * Response whose info list of MsgInfoBean rows is also what getData returns, typed as Object.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.databean.tables.MsgInfoBean;

import java.util.List;

public class MsgListInfos extends BaseResponseBean {

    public List<MsgInfoBean> info;

    @Override
    public Object getData() {
        return info;
    }
}
