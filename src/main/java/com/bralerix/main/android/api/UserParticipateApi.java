/*
 * Pages through the ballots a user took part in, picking the "my" or "other" participate endpoint
 * from the parent's useCache flag. Requests carry the session token and uid, the page index and
 * the parent's key.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.api.base.BallotPagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserDetailVoteBean;

import java.util.List;

import rx.Observable;

public class UserParticipateApi extends BallotPagedDataSource<UserDetailVoteBean>{

    private static final java.lang.String MY_PARTICIPATE_PATH = "getMyParticipate.do";
    private static final java.lang.String OTHER_PARTICIPATE_PATH = "getOtherParticipate.do";

    public UserParticipateApi(String userId) {
        super(userId);
    }

    @Override
    public Observable<List<UserDetailVoteBean>> loadPage(int pageIndex, int pageSize) {
        String path = useCache ? MY_PARTICIPATE_PATH : OTHER_PARTICIPATE_PATH;
        return getApi().getParticipatedVotes(path,UserSession.token,UserSession.uid ,pageIndex, key).compose(responseTransformer());
    }
}
