/*
 * Response wrapper whose info field carries a list of VoteCardBean entries.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.VoteCardBean;

import java.util.List;

public class VoteCardListInfos extends BaseResponseBean {

    public List<VoteCardBean> info;

}
