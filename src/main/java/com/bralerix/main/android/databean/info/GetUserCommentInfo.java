/*
 * Exposes a public UserCommentBean list, returned as-is by getData, so an absent list comes back
 * null.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.UserCommentBean;

import java.util.List;

public class GetUserCommentInfo extends BaseResponseBean{

    public List<UserCommentBean> info;

    @Override
    public List<UserCommentBean> getData() {
        return info;
    }
}
