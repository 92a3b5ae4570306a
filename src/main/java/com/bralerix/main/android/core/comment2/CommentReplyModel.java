/*
 * Pages one comment's replies, 20 per request, keeps the merged ReplyCommentInfo and hands it to
 * the ItemCallback through notifyResult, or reports the failed flag through notifyError. The
 * constructor also subscribes to "RxEvent" bus events and edits the cached data in place: it
 * removes a deleted reply, inserts a posted one at the top, adjusts the head comment's mark counts
 * or forwards a comment deletion. Loads and events share page and replyInfo; release drops the
 * callback and all bus subscriptions.
 */
package com.bralerix.main.android.core.comment2;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.info.ReplyCommentInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscription;
import rx.functions.Action1;

public class CommentReplyModel {
    private static final String TAG = "CommentReplyModel";

    private ItemCallback callback;
    private String commentId;
    /**
     * Next page to request; it starts at 1 and rises after each load that stores or appends data.
     */
    private int page = 1;

    /**
     * Null until a flag 1 or 3 load succeeds; until then appends are skipped and bus events are
     * ignored.
     */
    private ReplyCommentInfo replyInfo;

    private Subscription subscription;
    private RxEventManager rxBus = new RxEventManager();

    CommentReplyModel(String commentId, ItemCallback callback) {
        this.commentId = commentId;
        this.callback = callback;

        registerEventListener();
    }

    /**
     * Flag 1 replaces the cache with the response, 3 first resets page to 1 and then does the
     * same, and other flags append to the cache. Example: the presenter's first call, flag 1 at
     * page 1, caches page 1 and sets page 2; a later flag 2 fetches page 2, appends it and sets
     * page 3.
     */
    public void loadReplies(final int flag) {
        final boolean loadMore = flag == 1;
        final boolean refresh = flag == 3;
        if(refresh){
            rxBus.removeSubscription(subscription);
            page = 1;
        }
        subscription = RxUtil.applySchedulers(ApiClient.getBaseRetrofit().create(BallotApi.class)
                .listReplies(UserSession.token, UserSession.uid, commentId, 20, page),
                new ResponseSubscriber<ReplyCommentInfo>() {

                    @Override
                    protected void onSuccess(ReplyCommentInfo reply) {
                        if (AppConfig.debug) Log.e(TAG, "getReplyByCommentid onHandleNext");

                        if (reply.isNetSuccess()) {
                            if (loadMore) {
                                replyInfo = reply;
                                reply.addResultToReply();

                                page++;
                            } else if (refresh) {
                                // result 就是comment info
                                replyInfo = reply;
                                reply.addResultToReply();
                                // Page 1 is loaded, so the next load more asks for page 2.
                                page++;
                            } else if (replyInfo != null && reply.result != null) {
                                page++;
                                reply.addResultToReply();
                                replyInfo.reply.addAll(reply.reply);
                            }

                            notifyResult(flag, replyInfo);
                        } else {
                            notifyError(flag);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        // A failure is reported like an unsuccessful response: notifyError with
                        // the same flag.
                        if (AppConfig.debug)
                            Log.e(TAG, "getReplyByCommentid onHandleError:" + t.getMessage());

                        notifyError(flag);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void registerEventListener() {
        rxBus.subscribe5("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (replyInfo != null && replyInfo.reply != null) {
                    RxEvent event = (RxEvent) o;

                    // The reply whose ID equals stringArg2 is removed, the count drops by one and
                    // 231 is reported; with no match the event passes the later checks and nothing
                    // is reported.
                    if (event.code == 231) {
                        // 自己删除回复
                        int i;
                        for (i = 0; i < replyInfo.reply.size(); i++) {
                            ICommentInfo item = replyInfo.reply.get(i);
                            if (TextUtils.equals(event.stringArg2, item.getReplyID())) {
                                replyInfo.reply.remove(item);

                                replyInfo.info.replyCountNums--;
                                notifyResult(event.code, replyInfo);
                                return;
                            }
                        }
                    }

                    // objArg2 holds the new reply; it goes to index 0 so the newest shows first,
                    // and the count rises by one.
                    if (event.code == 106) {
                        // 自己发送了新的评论
                        if (event.objArg2 != null) {
                            replyInfo.info.replyCountNums++;
                            replyInfo.reply.add(0, (ICommentInfo) event.objArg2);
                            notifyResult(event.code, replyInfo);
                        }
                    } else {
                        // 注意此方法 return 了
                        if ((event.code == 104 || event.code == 105) && event.objArg1 instanceof ICommentInfo) {
                            ICommentInfo headInfo = (ICommentInfo) event.objArg1;
                            // 找到父评论
                            if (TextUtils.equals(headInfo.getCommentID(), replyInfo.info.getCommentID())) {
                                updateGoodComment(event.intArg1, headInfo.getCommentID(), event.booleanArg1, replyInfo.info);

                                notifyResult(event.code, replyInfo);
                                return;
                            }
                        }

                        if (event.code == 230) {
                            // 删除了评论
                            notifyResult(event.code, replyInfo);
                        }
                    }
                }
            }
        });
    }


    /**
     * goodComment 0 counts in perfect, 1 in imperfect, and 2 means no mark. The old mark's count
     * is undone first, then the new one is added. Example: mark 1 with imperfect 5 and new type 0
     * gives imperfect 4, perfect one higher, mark 0 and the animation flag set; a removal leaves
     * imperfect 4 and mark 2.
     */
    private void updateGoodComment(int type, String commentId, boolean notGoodDel, ICommentInfo comment) {
        if (TextUtils.equals(comment.getCommentID(), commentId)) {
            // 取消上次的标记
            switch (comment.getGoodComment()) {
                case 0:
                    comment.setPerfect(comment.getPerfect() - 1);
                    break;
                case 1:
                    comment.setImPerfect(comment.getImPerfect() - 1);
                    break;
                default:
                    break;
            }

            // 设置新的标记
            if (!notGoodDel) {
                // 不是删除标记，而是新加标记
                switch (type) {
                    case 0:
                        comment.setPerfect(comment.getPerfect() + 1);
                        comment.setIsNeedAnim(true);
                        break;
                    case 1:
                        comment.setImPerfect(comment.getImPerfect() + 1);
                        comment.setIsNeedAnim(true);
                        break;
                    default:
                        break;
                }
                comment.setGoodComment(type);
            } else {
                // 删除
                comment.setGoodComment(2);
            }
        }
    }


    /**
     * Both notify methods do nothing once release has cleared the callback.
     */
    public void notifyResult(int type, Object data) {
        if(callback!=null){
            callback.onItemChanged(type, data);
        }
    }

    public void notifyError(int type) {
        if(callback!=null){
            callback.onItemRemoved(type);
        }
    }


    /**
     * Clearing the callback first means a response that arrives later reaches no presenter.
     */
    public void release() {
        callback = null;
        if (rxBus != null) {
            rxBus.unsubscribeAll();
            rxBus = null;
        }
    }
}
