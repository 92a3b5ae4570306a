/*
 * One feed section: a type code, a position and VoteCardBean items.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.VoteCardBean;

import java.util.List;

public class NewestVoteInfos {

    public int mType;
    public int position;
    public List<VoteCardBean> data;
}
