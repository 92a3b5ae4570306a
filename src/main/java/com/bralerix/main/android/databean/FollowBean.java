/*
 * Package-private fromuser and touser strings plus a toUser list of UserInfoBean.
 */
package com.bralerix.main.android.databean;

import java.util.List;

public class FollowBean {

    String id;
    String fromuser;
    String touser;
    List<UserInfoBean> toUser;
}
