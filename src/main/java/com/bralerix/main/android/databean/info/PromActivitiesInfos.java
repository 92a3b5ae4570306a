/*
 * One feed section: an action type, a position and ActiveCardBean items.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.ActiveCardBean;

import java.util.List;

public class PromActivitiesInfos {
    public int mActType;
    public int position;
    public List<ActiveCardBean> data;
}
