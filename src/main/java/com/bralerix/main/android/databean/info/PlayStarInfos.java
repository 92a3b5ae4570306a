/*
 * One feed section: an action type, a position and PlayStarCardBean items.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.PlayStarCardBean;

import java.util.List;

public class PlayStarInfos {
    public int mActType;
    public int position;
    public List<PlayStarCardBean> data;
}
