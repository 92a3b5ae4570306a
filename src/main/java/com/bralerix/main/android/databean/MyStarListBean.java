/*
 * Wraps a list of PlayStarMyTestInfoBean entries under myStarList.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class MyStarListBean {
    public List<PlayStarMyTestInfoBean> myStarList;
}
