/*
 * Pairs a VoteCardBean list with a NewestRecomInfos block of grouped recommendations in result.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.VoteCardBean;

import java.util.List;

public class NewestListInfos extends BaseResponseBean{
    public NewestRecomInfos result;
    public List<VoteCardBean> info;
}
