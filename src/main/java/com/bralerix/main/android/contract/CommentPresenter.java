/*
 * Loads a ballot's comments into a cache that holds two lists, hot and normal, and sends requests
 * to add, reply to, delete and vote on those comments. Each write request waits for the server
 * response, then builds an RxEvent describing the change and posts it to the event bus under the
 * key "RxEvent"; the write methods never change the cache themselves. handleEvent applies such an
 * event to the cache according to its code (104/105 vote, 106 reply, 107 new comment, 230 delete
 * comment, 231 delete reply) and returns the cache. User ID and token come from UserSession on
 * every call.
 */
package com.bralerix.main.android.contract;

import android.text.TextUtils;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentContentBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.CommentReplyResponse;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.SendCommentResponse;
import com.bralerix.main.android.databean.info.VoteCommentInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.cache.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The RxEvent:
 * voting event, adding/deleting comment/reply, eg.
 *
 */
public class CommentPresenter extends RxApiHelper implements CommentRepository{

    /**
     * Built from ApiClient.getBaseRetrofit(); every request except voting goes through this
     * service.
     */
    private BallotApi altApiService;
    /**
     * Built from ApiClient.getAppRetrofit(); only voteComment uses it.
     */
    private BallotApi apiService3;

    /**
     * Holds the hot and normal comment lists. fetchComments fills it and handleEvent edits it;
     * both return this same instance.
     */
    private CommentCacheBean cache;
    private RxEventManager eventBus;

    /**
     * Every request and every posted event is tied to this ballot.
     */
    private String ballotId;

    CommentPresenter(String ballotId, RxEventManager eventBus){
        cache = new CommentCacheBean();
        this.ballotId = ballotId;
        this.eventBus = eventBus;
    }

    /**
     * Creates the service on first use. The null check is repeated inside the lock so that two
     * threads racing on the first call do not each create a service.
     */
    private BallotApi getApiService(){
        if(apiService3 == null) {
            synchronized (this) {
                if (apiService3 == null) {
                    apiService3 = ApiClient.getAppRetrofit().create(BallotApi.class);
                }
            }
        }
        return apiService3;
    }

    /**
     * Uses the same lazy, locked creation as getApiService, but builds from the base Retrofit.
     */
    private BallotApi getAltApiService(){
        if(altApiService == null) {
            synchronized (this) {
                if (altApiService == null) {
                    altApiService = ApiClient.getBaseRetrofit().create(BallotApi.class);
                }
            }
        }
        return altApiService;
    }


    /**
     * Pages through the ballot's comments and merges each page into the cache. lastPosition 1
     * resets both lists first. The server's hot list (info) replaces hotList outright, while
     * result is appended to normalList. So loading position 1 and then a later page gives hotList
     * equal to the last non-null info, and normalList equal to page 1 followed by page 2.
     */
    @Override
    public Observable<CommentCacheBean> fetchComments(int lastPosition, int pageSize) {
        return getAltApiService().listComments(UserSession.token, UserSession.userId,
                ballotId, lastPosition, pageSize).compose(this.<VoteCommentInfo>responseTransformer())
                        .map(commentResponse -> {
                            if (cache != null) {
                                if (lastPosition == 1) {
                                    cache.hotList.clear();
                                    cache.normalList.clear();
                                }
                                // A null info leaves the current hot list in place, so a page
                                // without hot comments does not wipe the hot comments already
                                // loaded.
                                if (commentResponse.info != null) {
                                    cache.hotList.clear();
                                    cache.hotList = commentResponse.info;
                                }
                                if (commentResponse.result != null) {
                                    cache.normalList.addAll(commentResponse.result);
                                }
                            }
                            return cache;
                        });
    }

    /**
     * Posts a new comment. The map step runs only when the server responds; on an error no event
     * is posted and no draft is cleared. It builds a local CommentItemBean from the comment text
     * and the current user so that listeners can show the comment without reloading.
     */
    @Override
    public Observable<SendCommentResponse> sendComment(final String comment) {
        return getAltApiService().joinComment(ballotId, UserSession.userId,
                UserSession.token, comment)
                .compose(this.ioTransformer())
                .map(new Func1<SendCommentResponse, SendCommentResponse>() {
                    @Override
                    public SendCommentResponse call(SendCommentResponse sendCommentResponse) {
                        // Stays null if the response has no info or no comment ID. The local item
                        // is then built without an ID.
                        String commentsId = null;
                        if(sendCommentResponse.info != null && sendCommentResponse.info.commentid != null){
                            commentsId = sendCommentResponse.info.commentid;
                        }

                        /**
                         * construct the comment data.
                         */
                        CommentItemBean commentItemBean = new CommentItemBean();
                        CommentContentBean cbean = new CommentContentBean();
                        cbean.setBallotid(ballotId);
                        cbean.setContent(comment);
                        cbean.setFromuser(UserSession.userId);
                        cbean.setId(commentsId);
                        cbean.setThetime(System.currentTimeMillis());
                        commentItemBean.comment = cbean;

                        /**
                         * the owner of this comment
                         */
                        UserInfoBean user = UserSession.getInstance().getUser();
                        OtherUserInfoBean other = new OtherUserInfoBean();

                        other.headpicurl = user.getHeadpicurl();
                        other.nickname = user.getNickname();
                        other.note1 = user.getNote1();
                        other.note2 = user.getNote2();
                        other.note3 = user.getNote3();
                        other.sex = user.getSex();
                        other.uid = user.getUid();

                        commentItemBean.user = other;

                        /**
                         * 0/1 -> voted, 2-> not vote
                         */
                        commentItemBean.goodComment = 2;

                        // Event 107 carries the ballot ID in stringArg1, the new comment ID in
                        // stringArg2 and the built item in objArg1. handleEvent inserts that item
                        // at the top of normalList.
                        postSendEvent(107, commentsId, commentItemBean);

                        // Clearing runs only after a response arrives, so a failed request keeps
                        // whatever is saved in AppPrefs.
                        AppPrefs.clearCommentEdit();
                        return sendCommentResponse;
                    }
                });
    }

    /**
     * Sends a reply to a comment. After the response, it builds a RecommentItemBean from the
     * current user and the new reply ID, then posts event 106 so that handleEvent can add the
     * reply to the matching comment.
     */
    @Override
    public Observable<CommentReplyResponse> replyComment(final ICommentInfo commentInfo, final String comment) {
        return getAltApiService().addCommentReply(UserSession.userId, commentInfo.getCommentID(),
                UserSession.token, comment)
                .compose(ioTransformer())
                .map(new Func1<CommentReplyResponse, CommentReplyResponse>() {
                    @Override
                    public CommentReplyResponse call(CommentReplyResponse commentReplyResponse) {
                        RecommentItemBean reply = new RecommentItemBean();
                        UserInfoBean user = UserSession.getInstance().getUser();
                        reply.replycontent = comment;
                        reply.nickname = user.getNickname();
                        reply.fromuser = user.getUid();
                        reply.headpicurl = user.getHeadpicurl();
                        reply.sex = user.getSex();
                        reply.note3 = user.getNote3();
                        reply.commentid = commentInfo.getCommentID();

                        // The reply's ID is taken from the server response, so a later deleteReply
                        // on this reply can match it by ID.
                        reply.id = String.valueOf(commentReplyResponse.getInfo().replyId);
                        reply.replytime = System.currentTimeMillis();

                        postReplyEvent(commentInfo, reply);

                        AppPrefs.clearCommentEdit();
                        return commentReplyResponse;
                    }
                });
    }

    /**
     * Deletes a comment. After the response it posts event 230 with the comment ID in stringArg1.
     */
    @Override
    public Observable<NetInfoResponse> deleteComment(final ICommentInfo commentInfo) {
        return getAltApiService().deleteComment(UserSession.token,UserSession.userId,
                ballotId, commentInfo.getCommentID()).compose(ioTransformer())
                .map(new Func1<NetInfoResponse, NetInfoResponse>() {
                    @Override
                    public NetInfoResponse call(NetInfoResponse netInfoResponse) {
                        // Counts the comment itself plus its replies. For example, a comment with
                        // 3 replies gives intArg1 = 4.
                        int replyCount = 1;
                        if(commentInfo.getReplyList() != null){
                            replyCount += commentInfo.getReplyList().size();
                        }

                        // The server reports success with info equal to 1. Any other value posts
                        // the event with booleanArg1 false.
                        boolean success = netInfoResponse.info == 1;
                        postDeleteEvent(230, replyCount, success,
                                commentInfo.getCommentID(), null);
                        return  netInfoResponse;
                    }
                });
    }

    /**
     * Deletes one reply. It posts event 231 with the parent comment ID in stringArg1, the reply ID
     * in stringArg2 and a count of 1.
     */
    @Override
    public Observable<NetInfoResponse> deleteReply(final ICommentInfo commentInfo, final ICommentInfo replyInfo) {
        return getAltApiService().deleteReply(UserSession.token, UserSession.userId,
                ballotId,replyInfo.getReplyID()).compose(ioTransformer())
                .map(new Func1<NetInfoResponse, NetInfoResponse>() {
                    @Override
                    public NetInfoResponse call(NetInfoResponse netInfoResponse) {

                        boolean success = netInfoResponse.info == 1;
                        postDeleteEvent(231, 1, success,
                                commentInfo.getCommentID(), replyInfo.getReplyID());
                        return netInfoResponse;
                    }
                });
    }

    /**
     * Sends an agree or disagree vote and posts event 104 (agree) or 105 (disagree) with the vote
     * option in intArg1. booleanArg1 is true when the comment's current status already equals that
     * option, which makes the vote a cancel. The status is read when this method is called, not
     * when the response arrives.
     */
    @Override
    public Observable<UserCountResponse> voteComment(boolean isAgree, final ICommentInfo comment) {
        int eventCode, eventArg1, voteOption;
        boolean eventBoolean;
        int commentStatus = comment.getGoodComment();

        // Example: status 0 (agreed) with isAgree true gives booleanArg1 true, a cancel. Status 1
        // with isAgree true gives false, a switch from disagree to agree.
        if(isAgree){
            eventCode = 104;
            voteOption = 0;
            eventArg1 = 0;
            eventBoolean = commentStatus == 0;
        }else{
            eventCode = 105;
            eventArg1 = 1;
            voteOption = 1;
            eventBoolean = commentStatus == 1;
        }

        final int finalCode = eventCode;
        final int finalArg1 = eventArg1;
        final boolean finalBoolean = eventBoolean;
        /**
         * when the option is 0, means agree, otherwise, means disagree.
         */
        return getApiService().addGoodComment(UserSession.userId, comment.getCommentID(),
                UserSession.token, voteOption, 1)
                        .compose(ioTransformer())
                        .map(v -> {
                            // Posts only after a response is emitted. The comment object goes in
                            // objArg1, and handleEvent uses its ID to find the cached copies.
                            postVoteEvent(finalCode, finalArg1, finalBoolean, comment);
                            return v;
                        });

    }

    /**
     * Applies a posted RxEvent to the cache and returns the cache. Each change is made in both
     * hotList and normalList, because a comment can appear in either list. The only exception is
     * event 107, which touches normalList alone. Event 106 returns null when either object
     * argument is null; event 107 returns the cache unchanged when objArg1 is not a
     * CommentItemBean.
     */
    @Override
    public CommentCacheBean handleEvent(RxEvent event) {
        if (cache != null) {
            //delete a reply.
            if (event.code == 231) {
                // Event 231: stringArg1 is the parent comment ID and stringArg2 is the reply ID.
                // If the comment or the reply is not found, that list is left as it is.
                if (cache.hotList != null) {
                    CommentItemBean commentItemBean = findComment(cache.hotList, event.stringArg1);
                    if (commentItemBean != null) {
                        RecommentItemBean recommentItemBean = findReply(commentItemBean, event.stringArg2);
                        if(recommentItemBean != null) {
                            commentItemBean.reply.remove(recommentItemBean);
                        }
                    }
                }
                if (cache.normalList != null) {
                    CommentItemBean commentItemBean = findComment(cache.normalList, event.stringArg1);
                    if (commentItemBean != null) {
                        RecommentItemBean recommentItemBean = findReply(commentItemBean, event.stringArg2);
                        if(recommentItemBean != null) {
                            commentItemBean.reply.remove(recommentItemBean);
                        }
                    }
                }
            }

            //delete a comment.
            if (event.code == 230) {
                // Event 230: the comment is removed by the ID in stringArg1. booleanArg1 is not
                // read here.
                if (cache.hotList != null) {
                    CommentItemBean tempComment = findComment(cache.hotList, event.stringArg1);
                    if(tempComment != null){
                        cache.hotList.remove(tempComment);
                    }
                }
                if (cache.normalList != null) {
                    CommentItemBean tempComment = findComment(cache.normalList, event.stringArg1);
                    if(tempComment != null){
                        cache.normalList.remove(tempComment);
                    }
                }
            }

            //adding reply
            if(event.code == 106){
                // Event 106: objArg1 is the parent comment and objArg2 is the new reply.
                if(event.objArg1 == null || event.objArg2 == null){
                    return null;
                }

                if (cache.hotList != null) {
                    CommentItemBean commentItemBean = findComment(cache.hotList,
                            ((CommentItemBean)event.objArg1).getCommentID());
                    if(commentItemBean != null){
                        if(commentItemBean.reply == null){
                            commentItemBean.reply = new ArrayList<>();
                        }
                        // Inserts at index 0 so the newest reply comes first. A null reply list is
                        // created here first.
                        commentItemBean.reply.add(0, (RecommentItemBean)(event.objArg2));
                    }
                }

                if (cache.normalList != null) {
                    CommentItemBean commentItemBean = findComment(cache.normalList,
                            ((CommentItemBean)event.objArg1).getCommentID());
                    if(commentItemBean != null){
                        if(commentItemBean.reply == null){
                            commentItemBean.reply = new ArrayList<>();
                        }
                        commentItemBean.reply.add(0, (RecommentItemBean)(event.objArg2));
                    }
                }
            }

            //adding comment.
            if(event.code == 107){
                // Event 107: the new comment goes to the top of normalList only; hotList is not
                // touched.
                if(event.objArg1 == null || !(event.objArg1 instanceof CommentItemBean)){
                    return cache;
                }

                if(cache.normalList != null){
                    cache.normalList.add(0, (CommentItemBean)event.objArg1);
                }
            }

            //agree or disagree with a comment.
            if ((event.code == 104 || event.code == 105) &&
                    event.objArg1 instanceof ICommentInfo) {
                // Event 104/105: intArg1 is the chosen option (0 agree, 1 disagree) and
                // booleanArg1 marks a cancel. Each cached copy of the comment is updated on its
                // own.
                ICommentInfo commentInfo = (ICommentInfo)event.objArg1;

                CommentItemBean itemInHist = findComment(cache.hotList, commentInfo.getCommentID());
                if(itemInHist != null){
                    applyVote(event.intArg1, commentInfo.getCommentID(), event.booleanArg1, itemInHist);
                }

                CommentItemBean itemInNormal = findComment(cache.normalList, commentInfo.getCommentID());
                if(itemInNormal != null){
                    applyVote(event.intArg1, commentInfo.getCommentID(), event.booleanArg1, itemInNormal);
                }
            }
        }
        return cache;
    }

    /**
     * Returns the first item whose comment ID equals commentID, or null for a null list or no
     * match. TextUtils.equals treats two nulls as equal, so a null ID matches an item with a null
     * ID.
     */
    private CommentItemBean findComment(List<CommentItemBean> list, String commentID){
        if(list != null) {
            for(int i = 0; i < list.size(); i++) {
                CommentItemBean tempBean = list.get(i);
                if (TextUtils.equals(tempBean.getCommentID(), commentID)) {
                    return tempBean;
                }
            }
        }
        return null;
    }

    /**
     * Searches the comment's reply list by reply ID in the same way. It returns null when the
     * reply list is null or nothing matches.
     */
    private RecommentItemBean findReply(CommentItemBean commentItemBean, String replyId){
        if(commentItemBean.reply != null) {
            for (int i = 0; i < commentItemBean.reply.size(); i++){
                RecommentItemBean tempReplyBean = commentItemBean.reply.get(i);
                if (TextUtils.equals(tempReplyBean.id, replyId)) {
                    return tempReplyBean;
                }
            }
        }
        return null;
    }

    /**
     * First removes the comment's existing vote from its counts, then adds the new vote unless
     * this is a cancel. Example: status 1 with voteArg 0 and no cancel decrements imPerfect,
     * increments perfect, sets the status to 0 and marks the item for animation. Status 0 with a
     * cancel only decrements perfect and sets the status to 2.
     */
    private void applyVote(int voteArg, String commentID, boolean isCancel, ICommentInfo commentBean){
        if (TextUtils.equals(commentBean.getCommentID(), commentID)) {
            // Status 2 (no vote) falls through to default, so nothing is subtracted.
            switch (commentBean.getGoodComment()) {
                case 0:
                    commentBean.setPerfect(commentBean.getPerfect() - 1);
                    break;
                case 1:
                    commentBean.setImPerfect(commentBean.getImPerfect() - 1);
                    break;
                default:
                    break;
            }
            if (!isCancel) {
                switch (voteArg) {
                    case 0:
                        commentBean.setPerfect(commentBean.getPerfect() + 1);
                        commentBean.setIsNeedAnim(true);
                        break;
                    case 1:
                        commentBean.setImPerfect(commentBean.getImPerfect() + 1);
                        commentBean.setIsNeedAnim(true);
                        break;
                    default:
                        break;
                }
                commentBean.setGoodComment(voteArg);
            } else {
                commentBean.setGoodComment(2);
            }
        }
    }

    /**
     * Delete events carry the ballot ID in its own field, with IDs in stringArg1/stringArg2.
     */
    private void postDeleteEvent(int eventCode, int arg1, boolean boolArg1,
                                 String stringArg1, String stringArg2){
        RxEvent event = new RxEvent();
        event.code = eventCode;
        event.ballotId = ballotId;
        event.booleanArg1 = boolArg1;
        event.intArg1 = arg1;
        event.stringArg1 = stringArg1;
        event.stringArg2 = stringArg2;
        eventBus.post("RxEvent", event);
    }

    /**
     * Vote events carry no ballot ID; the comment object itself identifies the target.
     */
    private void postVoteEvent(int code, int intArg1, boolean booleanArg1, ICommentInfo commentInfo){
        RxEvent event = new RxEvent();
        event.code = code;
        event.intArg1 = intArg1;
        event.booleanArg1 = booleanArg1;
        event.objArg1 = commentInfo;
        eventBus.post("RxEvent", event);
    }

    /**
     * Unlike the delete events, the reply event puts the ballot ID in stringArg1.
     */
    private void postReplyEvent(ICommentInfo iCommentInfo, ICommentInfo replyInfo){
        RxEvent event = new RxEvent();
        event.code = 106;
        event.stringArg1 = ballotId;
        event.objArg1 = iCommentInfo;
        event.objArg2 = replyInfo;
        eventBus.post("RxEvent", event);
    }

    /**
     * Puts the ballot ID in stringArg1 and the new comment's ID in stringArg2.
     */
    private void postSendEvent(int code, String stringArg2, CommentItemBean commentItemBean){
        RxEvent event = new RxEvent();
        event.code = code;
        event.stringArg1 = ballotId;
        event.stringArg2 = stringArg2;
        event.objArg1 = commentItemBean;
        eventBus.post("RxEvent", event);
    }
}
