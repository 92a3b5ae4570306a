/*
 * Same fields as FollowBean plus an isdelete string; all of them are package-private.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class FollowDataBean {

    String id;
    String fromuser;
    String touser;
    String isdelete;
    List<UserInfoBean> toUser;
}
