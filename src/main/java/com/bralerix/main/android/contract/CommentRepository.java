/*
 * Declares the comment operations: loading pages into a CommentCacheBean, sending, replying,
 * deleting and voting as Observables, and applying posted RxEvents back to the cache. In
 * CommentPresenter, the write operations post events and only handleEvent changes the cache.
 */
package com.bralerix.main.android.contract;

import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentReplyResponse;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.SendCommentResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import rx.Observable;

public interface CommentRepository {

    /**
     * In CommentPresenter, lastPosition 1 clears the cache before the page is merged.
     */
    Observable<CommentCacheBean> fetchComments(int lastPosition, int pageSize);

    Observable<SendCommentResponse> sendComment(String comment);

    Observable<CommentReplyResponse> replyComment(ICommentInfo commentInfo, String comment);

    Observable<NetInfoResponse> deleteComment(ICommentInfo commentInfo);

    Observable<NetInfoResponse> deleteReply(ICommentInfo commentInfo, ICommentInfo replyInfo);

    Observable<UserCountResponse> voteComment(boolean isAgree, ICommentInfo commentInfo);

    /**
     * Returns the updated cache; CommentPresenter may return null for an incomplete reply event.
     */
    CommentCacheBean handleEvent(RxEvent event);

}
