/*
 * Pages through activity-related ballots for the user id given to the parent
 * BallotPagedDataSource. The endpoint path is fixed at construction from the parent's useCache
 * flag. Each page request sends the session token and uid, the page index and the parent's key.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.api.base.BallotPagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserDetailVoteBean;

import java.util.List;

import rx.Observable;

public class UserAboutActivityApi extends BallotPagedDataSource<UserDetailVoteBean>{

    private static final String MY_ABOUT_ACTIVITY_PATH = "getMyAuthorAboutActivity.do";
    private static final String OTHER_ABOUT_ACTIVITY_PATH = "getOtherAuthorAboutActivity.do";
    private String path;

    /**
     * useCache is read after super(userId) returns, so the path follows the value the parent holds
     * once its constructor is done.
     */
    public UserAboutActivityApi(String userId) {
        super(userId);
        if (useCache) {
            path = MY_ABOUT_ACTIVITY_PATH;
        } else {
            path = OTHER_ABOUT_ACTIVITY_PATH;
        }
    }


    public Observable<List<UserDetailVoteBean>> fetchAboutActivity(int pageIndex) {
        return getApi().getParticipatedBallots(path,UserSession.token,UserSession.uid,pageIndex,key).compose(responseTransformer());
    }

    @Override
    public Observable<List<UserDetailVoteBean>> loadPage(int pageIndex, int pageSize) {
        return fetchAboutActivity(pageIndex);
    }

}
