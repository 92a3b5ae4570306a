/*
 * One feed section: a type code, a position and UserCardBean items.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.UserCardBean;

import java.util.List;

public class RecomUserInfos {
    public int mType;
    public int position;
    public List<UserCardBean> data;
}
