/*
 * getData hands back the public UserDetailVoteBean list unchanged; a missing info field yields
 * null.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.UserDetailVoteBean;

import java.util.List;

public class GetUserVoteParse extends BaseResponseBean {
    public List<UserDetailVoteBean> info;

    @Override
    public List<UserDetailVoteBean> getData() {
        return info;
    }
}
