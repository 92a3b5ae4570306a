/*
 * Keeps the comment list of one ballot in memory and runs the network calls that change it:
 * loading pages, praise and tread, posting comments and replies, and deleting them. Page loads
 * write the cache directly. Every other successful write is first published as an RxEvent on the
 * model's own event manager, and the listener registered in the constructor applies it to the
 * cached hot and normal lists before reporting through the callback. The integer code passed by
 * the caller picks both how a request behaves and which cache edit the listener makes. release
 * detaches the callback and cancels every subscription.
 */
package com.bralerix.main.android.core.vote;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.core.callback.ItemCallback;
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
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class VoteCommentModel {

    private static final String TAG = "VoteCommentModel";

    /**
     * Receives results and cache snapshots through onItemChanged and failures through
     * onItemRemoved. It is set to null by release, and the notify methods then do nothing.
     */
    private ItemCallback callback;
    /**
     * Holds every network Subscription started here plus the "RxEvent" listener, so unsubscribeAll
     * in release cancels both kinds.
     */
    private RxEventManager eventBus = new RxEventManager();

    private String ballotId;

    /**
     * The hot comments are replaced wholesale on each successful page, while the normal comments
     * are appended page by page. The event listener edits both lists in place, looking comments up
     * by id.
     */
    private CommentCacheBean cache = new CommentCacheBean();
    /**
     * True while a page request is in flight. A non-reload load that finds it set is refused with
     * notifyFailure rather than queued.
     */
    private boolean loadingList;

    /**
     * Next page to request for an append load, 1-based. It starts at 1, becomes 2 after any
     * reload, and grows by one after each successful append, so pages 1, 2, 3 are fetched in
     * order.
     */
    private int pageIndex = 1;

    /**
     * Incremented for every page request, so only the latest response is applied.
     */
    private int listRequestId;

    /**
     * In-flight flags for a single reply, comment or praise. A second request while one is pending
     * is refused: praise silently, the other two with notifyFailure.
     */
    private boolean replying;
    private boolean joiningTalk;
    private boolean praising;

    public VoteCommentModel(ItemCallback callback, String ballotId) {
        this.callback = callback;
        this.ballotId = ballotId;
        subscribeEvents();
    }

    //获取评论列表
    public void loadComments(final int code) {
        // Codes 103 and 107 reload from page 1 and skip the in-flight check, so a reload can
        // overtake a pending append. Any other code appends the page at pageIndex.
        int page = pageIndex;
        if (code == 103 || code == 107) {
            //从第一页重新加载
            page = 1;
        } else {
            if (loadingList) {
                notifyFailure(code);
                return;
            }
        }
        loadingList = true;
        // Each request takes a fresh id that every callback compares with listRequestId. If a
        // reload with id 5 supersedes an append with id 4, the late reply for 4 changes neither
        // the lists nor loadingList.
        final int requestId = ++listRequestId;

        BallotApi api = ApiClient.getBaseRetrofit().create(BallotApi.class);
        // Fetches up to 20 comments per page for this ballot, using the session token and uid.
        Subscription subscribe = RxUtil.subscribe(api.listComments(UserSession.token, UserSession.uid, ballotId, page, 20),
                new ResponseSubscriber<VoteCommentInfo>() {
                    @Override
                    protected void onSuccess(VoteCommentInfo info) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "getCommentList onHandleNext");
                        }
                        if (requestId != listRequestId) {
                            return;
                        }
                        loadingList = false;
                        if (info.isNetSuccess() && cache != null) {
                            // A reload empties both lists before adding and sets pageIndex to 2,
                            // because page 1 has just arrived. An append only advances pageIndex
                            // after success, so a failed page is requested again next time.
                            if (code == 103 || code == 107) {
                                cache.hotList.clear();
                                cache.normalList.clear();
                                pageIndex = 2;
                            } else {
                                pageIndex++;
                            }
                            // The hot list is replaced by the response's info list, not merged.
                            // When info is null the previous hot list stays, or stays empty after
                            // a reload.
                            if (info.info != null) {
                                cache.hotList.clear();
                                cache.hotList = info.info;
                            }
                            if (info.result != null) {
                                // Normal comments accumulate across pages in the order the server
                                // returns them.
                                cache.normalList.addAll(info.result);
                            }
                            // The callback receives the whole cache object, not just the new page.
                            notifyCallback(code, cache);

                        } else {
                            // A response that arrives but reports failure shows the server-error
                            // toast and is then reported like a network error.
                            ToastHelper.showServerError();
                            notifyFailure(code);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "getCommentList onHandleError:" + e.getMessage());
                        }
                        if (requestId != listRequestId) {
                            return;
                        }
                        loadingList = false;
                        notifyFailure(code);
                    }

                    @Override
                    public void onCompleted() {
                        // Clears the flag on completion only for the current request, so a stale
                        // stream finishing cannot unlock a newer one.
                        if (requestId == listRequestId) {
                            loadingList = false;
                        }
                    }

                    @Override
                    public boolean shouldShowError() {
                        return false;
                    }
                });
        eventBus.addSubscription(subscribe);
    }

    public void praiseComment(final int code, final ICommentInfo comment) {
        // A praise already pending makes this call return without any callback.
        if (praising) {
            return;
        }
        praising = true;
        // The flag is reset when the comment is null, so a null comment leaves praising clear and
        // reports failure.
        if (comment == null) {
            praising = false;
            notifyFailure(code);
            return;
        }
        int state;
        boolean isSet;
        int praisecode;
        int goodComment = comment.getGoodComment();
        // Code 104 is praise (state 0) and any other code is tread (state 1). isSet is true when
        // the comment already carries that same mark, meaning the tap removes it: goodComment 0
        // with code 104 gives state 0 and isSet true.
        if (code == 104) {
            state = 0;
            isSet = goodComment == 0;
            praisecode = 0;
        } else {
            state = 1;
            isSet = goodComment == 1;
            praisecode = 1;
        }
        final int finalState = state;
        final boolean finalIsSet = isSet;
        String replayId = comment.getCommentID();
        BallotApi api = ApiClient.getAppRetrofit().create(BallotApi.class);
        // praisecode equals state and is sent with the comment id. The local counters are not
        // touched here but by the event listener, after the server accepts.
        Subscription subscribe = RxUtil.subscribe(api.addGoodComment(UserSession.uid, replayId, UserSession.token, praisecode, 1),
                new ResponseSubscriber<UserCountResponse>(4) {
                    @Override
                    protected void onSuccess(UserCountResponse info) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "addGoodTalk onHandleNext");
                        }
                        praising = false;
                        // The listener only handles codes 104 and 105, so any other code still
                        // reaches the server but leaves the cache unchanged.
                        if (info.isNetSuccess() && cache != null) {
                            postPraiseEvent(code, finalState, finalIsSet, comment);
                        } else {
                            ToastHelper.showServerError();
                            notifyFailure(code);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "addGoodTalk onHandleError:" + e.getMessage());
                        }
                        praising = false;
                        notifyFailure(code);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        eventBus.addSubscription(subscribe);
    }

    /**
     * intArg1 is the requested state, booleanArg1 whether the tap was a removal, and objArg1 the
     * comment the user acted on.
     */
    private void postPraiseEvent(int code, int state, boolean isSet, ICommentInfo comment) {
        RxEvent event = new RxEvent();
        event.code = code;
        event.intArg1 = state;
        event.booleanArg1 = isSet;
        event.objArg1 = comment;
        eventBus.post("RxEvent", event);
    }

    /**
     * Updates one cached comment, and only when its id matches replayid. goodComment 0 means
     * praised, 1 trodden and 2 neither; the current mark is undone first, then the new one
     * applied, unless isset, in which case the mark becomes 2.
     */
    private void applyGoodComment(int state, String replayid, boolean isset, ICommentInfo item) {
        if (TextUtils.equals(item.getCommentID(), replayid)) {
            int zan = item.getGoodComment();
            // The existing mark is read from the cached item when the event arrives. Example:
            // praised with perfect 5 and tread tapped (state 1, isset false): perfect drops to 4,
            // imPerfect rises by one and goodComment becomes 1.
            switch (zan) {
                case 0://曾经赞过
                    //取消赞
                    item.setPerfect(item.getPerfect() - 1);

                    break;
                case 1://曾经踩过
                    //取消踩
                    item.setImPerfect(item.getImPerfect() - 1);
                    break;
            }
            // Removal example: praised with perfect 5 and praise tapped again (isset true):
            // perfect becomes 4, no counter rises, no animation flag is set and goodComment
            // becomes 2.
            if (!isset) {
                switch (state) {
                    case 0://赞
                        item.setPerfect(item.getPerfect() + 1);
                        item.setIsNeedAnim(true);
                        break;
                    case 1://踩
                        item.setImPerfect(item.getImPerfect() + 1);
                        item.setIsNeedAnim(true);
                        break;
                }
                item.setGoodComment(state);
            } else {
                item.setGoodComment(2);
            }
        }
    }

    public void joinTalk(final int code, final String content) {
        // A comment already being sent causes an immediate notifyFailure instead of a second
        // request.
        if (joiningTalk) {
            notifyFailure(code);
        } else {
            joiningTalk = true;
            BallotApi baseApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
            Subscription subscribe = RxUtil.subscribe(baseApi.joinComment(ballotId, UserSession.uid, UserSession.token, content),
                    new ResponseSubscriber<SendCommentResponse>(2) {
                        @Override
                        protected void onSuccess(SendCommentResponse respond) {
                            if (AppConfig.debug) {
                                Log.e(TAG, "joinTalk onHandleNext");
                            }
                            joiningTalk = false;
                            if (respond.isNetSuccess()) {
                                // The new comment id comes from the response and stays null if the
                                // server omits it; the local item is still built and posted.
                                String commendId = null;
                                if (respond.info != null && respond.info.commentid != null) {
                                    commendId = respond.info.commentid;
                                }
                                // Builds the comment locally from the sent text, this ballot, the
                                // current time and a copy of the session user's profile, so it can
                                // be shown without reloading the list.
                                CommentItemBean comment = new CommentItemBean();
                                CommentContentBean commentBean = new CommentContentBean();
                                commentBean.setBallotid(ballotId);
                                commentBean.setContent(content);
                                commentBean.setFromuser(UserSession.uid);
                                commentBean.setId(commendId);
                                commentBean.setThetime(System.currentTimeMillis());
                                comment.comment = commentBean;
                                UserInfoBean me = UserSession.getInstance().getUser();
                                OtherUserInfoBean userInfo = new OtherUserInfoBean();
                                userInfo.headpicurl = me.getHeadpicurl();
                                userInfo.nickname = me.getNickname();
                                userInfo.note1 = me.getNote1();
                                userInfo.note2 = me.getNote2();
                                userInfo.note3 = me.getNote3();
                                userInfo.sex = me.getSex();
                                userInfo.uid = me.getUid();
                                comment.user = userInfo;
                                // 2 marks the new comment as neither praised nor trodden, the same
                                // value applyGoodComment uses for a cleared mark.
                                comment.goodComment = 2;
                                // The listener puts this comment at the top of normalList only
                                // when code is 107.
                                postCommentEvent(code, commendId, comment);

                                // Runs only after the server accepted the comment, never on
                                // failure.
                                AppPrefs.clearCommentEdit();
                            } else {
                                ToastHelper.showServerError();
                                notifyFailure(code);
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            if (AppConfig.debug) {
                                Log.e(TAG, "joinTalk onHandleError:" + e.getMessage());
                            }
                            joiningTalk = false;
                            notifyFailure(code);
                        }

                        @Override
                        public void onCompleted() {
                            // Completion also clears the flag, in case no success or failure
                            // callback reset it.
                            joiningTalk = false;
                        }
                    });
            eventBus.addSubscription(subscribe);
        }
    }


    public void addReply(final int code, final ICommentInfo comment, final String content) {
        // As in joinTalk, a pending reply causes an immediate notifyFailure.
        if (replying) {
            notifyFailure(code);
        } else {
            replying = true;
            final String replayId = comment.getCommentID();
            BallotApi baseApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
            Subscription subscribe = RxUtil.subscribe(baseApi.addCommentReply(UserSession.uid, replayId, UserSession.token, content),
                    new ResponseSubscriber<CommentReplyResponse>(2) {
                        @Override
                        protected void onSuccess(CommentReplyResponse respond) {
                            if (AppConfig.debug) {
                                Log.e(TAG, "addTalkReply onHandleNext");
                            }
                            replying = false;
                            if (respond.isNetSuccess()) {
                                // Builds the reply from the typed text, the session user's
                                // profile, the parent comment id, the server's replyId and the
                                // current time.
                                RecommentItemBean reply = new RecommentItemBean();
                                UserInfoBean user = UserSession.getInstance().getUser();
                                reply.replycontent = content;
                                reply.nickname = user.getNickname();
                                reply.fromuser = user.getUid();
                                reply.headpicurl = user.getHeadpicurl();
                                reply.sex = user.getSex();
                                reply.note3 = user.getNote3();
                                reply.commentid = comment.getCommentID();
                                reply.id = String.valueOf(respond.getInfo().replyId);
                                reply.replytime = System.currentTimeMillis();
                                // The parent comment goes in objArg1. The listener handles this
                                // only for code 106, adding the reply to the matching comment in
                                // both lists.
                                postTalkEvent(code, comment, reply);

                                AppPrefs.clearCommentEdit();
                            } else {
                                ToastHelper.showServerError();
                                notifyFailure(code);
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            if (AppConfig.debug) {
                                Log.e(TAG, "addTalkReply onHandleError:" + e.getMessage());
                            }
                            replying = false;
                            notifyFailure(code);
                        }

                        @Override
                        public void onCompleted() {
                            replying = false;
                        }
                    });
            eventBus.addSubscription(subscribe);
        }

    }


    public void delComment(final int code, final ICommentInfo comment) {
        // There is no in-flight guard, so each call sends its own delete request.
        BallotApi api = ApiClient.getBaseRetrofit().create(BallotApi.class);
        Subscription subscribe = RxUtil.subscribe(api.deleteComment(UserSession.token, UserSession.uid, ballotId, comment.getCommentID()),
                new ResponseSubscriber<NetInfoResponse>(3) {
                    @Override
                    protected void onSuccess(NetInfoResponse netInfo) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "delComment onHandleNext");
                        }
                        if (netInfo.isNetSuccess()) {
                            // repCount counts the comment itself plus its replies, so 3 replies
                            // give 4. It travels in intArg1 for event consumers; the listener here
                            // uses only the comment id.
                            int repCount = 1;
                            if (comment.getReplyList() != null) {
                                repCount += comment.getReplyList().size();
                            }
                            // isComment is true only when the server's info value is 1.
                            boolean isComment = netInfo.info == 1 ? true : false;
                            // A null reply id marks a whole-comment deletion. The listener removes
                            // the comment only for code 230.
                            postDeleteReplyEvent(code, repCount, isComment, comment.getCommentID(), null);
                        } else {
                            ToastHelper.showServerError();
                            notifyFailure(code);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "delComment onHandleError:" + e.getMessage());
                        }
                        notifyFailure(code);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        eventBus.addSubscription(subscribe);
    }

    public void delReply(final int code, final String commentId, final String replyId) {
        BallotApi api = ApiClient.getBaseRetrofit().create(BallotApi.class);
        Subscription subscribe = RxUtil.subscribe(api.deleteReply(UserSession.token, UserSession.uid, ballotId, replyId),
                new ResponseSubscriber<NetInfoResponse>(3) {
                    @Override
                    protected void onSuccess(NetInfoResponse netInfo) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "delReply onHandleNext");
                        }
                        if (netInfo.isNetSuccess()) {
                            boolean isComment = netInfo.info == 1 ? true : false;
                            // Always sends a count of 1 and both ids. The listener removes the
                            // reply only for code 231.
                            postDeleteReplyEvent(code, 1, isComment, commentId, replyId);
                        } else {
                            ToastHelper.showServerError();
                            notifyFailure(code);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "delReply onHandleError:" + e.getMessage());
                        }
                        notifyFailure(code);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        eventBus.addSubscription(subscribe);
    }

    private void subscribeEvents() {
        // Each handled code maps to one edit: 231 removes a reply, 230 a comment, 106 adds a
        // reply, 107 adds a comment, and 104 or 105 apply praise or tread. Each branch reports
        // through notifyCallback; other codes are ignored.
        eventBus.subscribe5("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (cache == null) {
                    return;
                }
                RxEvent event = (RxEvent) o;
                if (event.code == 231) {
                    //删除回复
                    if (cache != null && cache.hotList != null) {
                        // The parent comment id is searched in the hot list and then in the normal
                        // list, so a copy held in each is kept in step.
                        CommentItemBean commentItemBean = findComment(cache.hotList, event.stringArg1);
                        if (commentItemBean != null) {
                            RecommentItemBean replyItemBean = findReply(commentItemBean, event.stringArg2);
                            if (replyItemBean != null) {
                                commentItemBean.reply.remove(replyItemBean);
                            }
                        }
                    }
                    if (cache != null && cache.normalList != null) {
                        CommentItemBean commentItemBean = findComment(cache.normalList, event.stringArg1);
                        if (commentItemBean != null) {
                            RecommentItemBean replyItemBean = findReply(commentItemBean, event.stringArg2);
                            if (replyItemBean != null) {
                                commentItemBean.reply.remove(replyItemBean);
                            }
                        }
                    }
                    notifyCallback(event.code, cache);
                } else if (event.code == 230) {
                    //删除评论
                    if (cache != null && cache.hotList != null) {
                        CommentItemBean commentItemBean = findComment(cache.hotList, event.stringArg1);
                        if (commentItemBean != null) {
                            cache.hotList.remove(commentItemBean);
                        }
                    }
                    if (cache != null && cache.normalList != null) {
                        CommentItemBean commentItemBean = findComment(cache.normalList, event.stringArg1);
                        if (commentItemBean != null) {
                            cache.normalList.remove(commentItemBean);
                        }
                    }
                    notifyCallback(event.code, cache);
                } else if (event.code == 106) {
                    // Both the parent comment and the new reply are needed; if either is missing
                    // the event is dropped without a callback.
                    if (event.objArg1 == null || event.objArg2 == null) {
                        return;
                    }
                    //增加回复
                    if (cache != null && cache.hotList != null) {
                        CommentItemBean commentItemBean = findComment(cache.hotList, ((CommentItemBean) event.objArg1).getCommentID());
                        if (commentItemBean != null) {
                            if (commentItemBean.reply == null) {
                                commentItemBean.reply = new ArrayList<RecommentItemBean>();
                            }
                            // A null reply list is created first, and new replies go to index 0 so
                            // the newest shows first.
                            commentItemBean.reply.add(0, (RecommentItemBean) event.objArg2);
                        }
                    }
                    if (cache != null && cache.normalList != null) {
                        CommentItemBean commentItemBean = findComment(cache.normalList, ((CommentItemBean) event.objArg1).getCommentID());
                        if (commentItemBean != null) {
                            if (commentItemBean.reply == null) {
                                commentItemBean.reply = new ArrayList<RecommentItemBean>();
                            }
                            commentItemBean.reply.add(0, (RecommentItemBean) event.objArg2);
                        }
                    }
                    notifyCallback(event.code, cache);
                } else if (event.code == 107) {
                    // A null comment drops the event.
                    if (event.objArg1 == null && !(event.objArg1 instanceof CommentItemBean)) {
                        return;
                    }
                    //提交评论
                    if (cache != null && cache.normalList != null) {
                        // New comments go to the top of normalList only; the hot list is not
                        // changed.
                        cache.normalList.add(0, (CommentItemBean) event.objArg1);
                    }
                    notifyCallback(event.code, cache);
                } else if (event.code == 104 || event.code == 105) {
                    if (event.objArg1 instanceof ICommentInfo) {
                        ICommentInfo item = (ICommentInfo) event.objArg1;
                        // The comment is looked up by id in each list and each copy found is
                        // updated separately.
                        CommentItemBean itemHot = findComment(cache.hotList, item.getCommentID());
                        if (itemHot != null) {
                            applyGoodComment(event.intArg1, item.getCommentID(), event.booleanArg1, itemHot);
                        }
                        CommentItemBean itemNormal = findComment(cache.normalList, item.getCommentID());
                        if (itemNormal != null) {
                            applyGoodComment(event.intArg1, item.getCommentID(), event.booleanArg1, itemNormal);
                        }
                        // The callback first gets the comment the user acted on, then the whole
                        // cache, both under the same code.
                        notifyCallback(event.code, (Object) item);
                        notifyCallback(event.code, cache);
                    }
                }
            }
        });
    }

    private void postTalkEvent(int code, ICommentInfo removeobj, ICommentInfo addobj) {
        RxEvent event = new RxEvent();
        event.code = code;
        // Carries the ballot id in stringArg1, the parent comment in objArg1 and the added reply
        // in objArg2.
        event.stringArg1 = ballotId;
        event.objArg1 = removeobj;
        event.objArg2 = addobj;
        eventBus.post("RxEvent", event);
    }

    /**
     * 查找一级回复
     */
    private CommentItemBean findComment(List<CommentItemBean> commentList, String commentId) {
        // Linear search returning the first match, and null for a null list. TextUtils.equals is
        // null-safe, so null ids are compared without throwing.
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                CommentItemBean itemcontent = commentList.get(i);
                if (TextUtils.equals(itemcontent.getCommentID(), commentId)) {
                    return itemcontent;
                }
            }
        }
        return null;
    }

    /**
     * 查找二级回复
     */
    private RecommentItemBean findReply(CommentItemBean comment, String replyId) {
        // Same search over the comment's reply list by reply id; a null reply list yields null.
        if (comment.reply != null) {
            for (int i = 0; i < comment.reply.size(); i++) {
                RecommentItemBean reply = comment.reply.get(i);
                if (TextUtils.equals(reply.id, replyId)) {
                    return reply;
                }
            }
        }
        return null;
    }

    private void addLocalReply(CommentItemBean itemcontent, String replycontent) {
        // Fills a reply from the session user's profile and the current time. Unlike the reply
        // built in addReply, no id or commentid is set.
        RecommentItemBean item = new RecommentItemBean();
        UserInfoBean user = UserSession.getInstance().getUser();
        item.nickname = user.getNickname();
        item.headpicurl = user.getHeadpicurl();
        item.replycontent = replycontent;
        item.replytime = System.currentTimeMillis();
        item.note3 = user.getNote3();
        item.fromuser = user.getUid();
        List<RecommentItemBean> reply = itemcontent.reply;
        if (reply == null) {
            reply = new ArrayList<>();
        }
        reply.add(item);
    }

    private void postCommentEvent(int code, String commentId, CommentItemBean result) {
        RxEvent event = new RxEvent();
        event.code = code;
        // Carries the ballot id, the server-assigned comment id (possibly null) and the locally
        // built comment.
        event.stringArg1 = ballotId;
        event.stringArg2 = commentId;
        event.objArg1 = result;
        eventBus.post("RxEvent", event);
    }

    private void postDeleteReplyEvent(int code, int repliesCount, boolean isComment, String commentId, String contentId) {
        RxEvent event = new RxEvent();
        event.code = code;
        // Unlike the other posters, the ballot id goes into event.ballotId. stringArg1 holds the
        // comment id and stringArg2 the reply id, which is null for a whole-comment delete.
        event.ballotId = ballotId;
        event.booleanArg1 = isComment;
        event.intArg1 = repliesCount;
        event.stringArg1 = commentId;
        event.stringArg2 = contentId;
        eventBus.post("RxEvent", event);
    }

    public void notifyCallback(int action, Object obj) {
        // Results and cache snapshots go to onItemChanged; once the callback is cleared nothing is
        // delivered.
        if (callback != null) {
            callback.onItemChanged(action, obj);
        }
    }

    public void notifyFailure(int code) {
        // Failures are reported through onItemRemoved, with the same code the caller passed.
        if (callback != null) {
            callback.onItemRemoved(code);
        }
    }

    public void release() {
        // Clearing callback first means any response still delivered is dropped by the notify
        // methods. All subscriptions, including the event listener, are then cancelled.
        callback = null;
        if (eventBus != null) {
            eventBus.unsubscribeAll();
            eventBus = null;
        }
    }
}
