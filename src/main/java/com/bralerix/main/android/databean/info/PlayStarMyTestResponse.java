/*
 * Stores a MyStarListBean but exposes only its myStarList field, and getData delegates to getInfo
 * so both return the same list.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.MyStarListBean;
import com.bralerix.main.android.databean.PlayStarMyTestInfoBean;

import java.util.List;

public class PlayStarMyTestResponse extends BaseResponseBean{
    private MyStarListBean info;

    public List<PlayStarMyTestInfoBean> getInfo() {
        return info == null ? null : info.myStarList;
    }

    @Override
    public List<PlayStarMyTestInfoBean> getData() {
        return getInfo();
    }
}
