/*
 * Supplies pages of collected ballots to BallotPagedDataSource through loadPage.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.api.base.BallotPagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserDetailVoteBean;

import java.util.List;

import rx.Observable;

/**
 * Pages through the ballots collected by the user id given to the parent.
 */
public class UserDetailVoteApi extends BallotPagedDataSource<UserDetailVoteBean> {
    public UserDetailVoteApi(String userId) {
        super(userId);
    }

    @Override
    public Observable<List<UserDetailVoteBean>> loadPage(int pageIndex, int pageSize) {
        return getApi().getMyCollects(UserSession.token,key, pageIndex).compose(responseTransformer());
    }
}
