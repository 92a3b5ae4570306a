/*
 * Pages through a user's comments, choosing the "my" or "other" comment endpoint from the parent's
 * useCache flag. Each request carries the session token and uid, the page index and the parent's
 * key.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.api.base.BallotPagedDataSource;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserCommentBean;

import java.util.List;

import rx.Observable;

public class UserCommentApi extends BallotPagedDataSource<UserCommentBean>{

    private static final java.lang.String MY_COMMENTS_PATH = "getMyComments.do";
    private static final java.lang.String OTHER_COMMENTS_PATH = "getOtherComments.do";

    public UserCommentApi(String userId) {
        super(userId);
    }

    @Override
    public Observable<List<UserCommentBean>> loadPage(int pageIndex, int pageSize) {
        // The path is chosen again on every page load rather than fixed at construction, and
        // pageSize is not sent.
        String path = useCache ? MY_COMMENTS_PATH : OTHER_COMMENTS_PATH;
        return getApi().getParticipatedComments(path, UserSession.token, UserSession.uid, pageIndex, key).compose(responseTransformer());
    }


}
