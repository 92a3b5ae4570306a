/*
 * Holds the state for one ballot's detail view and sends its ballot-service requests: loading
 * ballot and knowledge-card details, voting, collecting and praising, plus saving, loading and
 * deleting a local knowledge-card row on a background task. Most operations answer through the
 * ItemCallback as onResult or onError tagged with the caller's flag, so one listener can tell
 * replies apart. The last loaded ballotDetail is shared state that the vote, collect, praise and
 * event handlers change in place before passing it on. Network subscriptions and app-wide RxEvent
 * posts and listening all go through one RxEventManager, which release() unsubscribes and drops.
 */
package com.bralerix.main.android.core.vote;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.info.BallotDetailInfo;
import com.bralerix.main.android.databean.info.CollectBallotInfo;
import com.bralerix.main.android.databean.info.GetAllAnswerByBallotInfo;
import com.bralerix.main.android.databean.info.KnowledgeCardInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.databean.tables.KCardNotRBean;
import com.bralerix.main.android.db.KCardNotRDao;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

class VoteModel {
    private static final String TAG = "SVoteModel";
    /**
     * Set to null by release(); both notify methods check for that, so replies arriving later are
     * dropped quietly.
     */
    private ItemCallback listener;
    /**
     * Collects every network subscription so release() can cancel them together, and serves as the
     * event bus for the "RxEvent" channel, both posting and listening.
     */
    private RxEventManager rxManager = new RxEventManager();
    /**
     * Fixed at construction; sent with every ballot request and used to pick out events that
     * belong to this ballot.
     */
    private String ballotId;
    /**
     * Null until loadBallotDetail gets a complete reply; the collect, vote, answer and event paths
     * skip their updates while it is null.
     */
    private BallotDetailBean ballotDetail;
    /**
     * Kept apart from rxManager so a type 3 reload can cancel the request that is still running.
     */
    private Subscription detailSubscription;
    /**
     * Set by saveKnowledgeCard or loadKnowledgeCard and cleared by deleteKnowledgeCard; a delete
     * does nothing while this is null.
     */
    private KCardNotRBean knowledgeCard;
    /**
     * Set while a vote request is in flight so repeated taps return early; cleared when the server
     * rejects the vote or the call fails.
     */
    private boolean joining;
    /**
     * Blocks a second collect request while one is running; every terminal callback clears it.
     */
    private boolean collecting;
    /**
     * Blocks a second praise request while one is running; cleared on any reply or error.
     */
    private boolean praising;

    VoteModel(ItemCallback listener, String id) {
        this.listener = listener;
        this.ballotId = id;

        // The bus listener starts right away, but comment events that arrive before ballotDetail
        // loads are ignored.
        registerRxListener();
    }

    public void notifyResult(int type, Object result) {
        if (null != listener) {
            listener.onResult(type, result);
        }
    }

    public void notifyError(int type) {
        if (null != listener) {
            listener.onError(type);
        }
    }

    /**
     * Uses the secondary Retrofit client and does not cache what it gets; the knowledge object
     * goes to the listener only when the reply is a net success with info and knowledge present,
     * and every other reply or thrown error becomes onError with the same flag.
     */
    void loadKnowledgeCardDetail(final int flag, String id) {
        BallotApi service = ApiClient.getSecondaryRetrofit().create(BallotApi.class);
        Subscription subscriber = RxUtil.subscribe(service.getKCardDetail(UserSession.token, UserSession.uid, id),
                new ResponseSubscriber<KnowledgeCardInfo>() {
                    @Override
                    protected void onHandleSuccess(KnowledgeCardInfo response) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "getKCardDetail onHandleNext");
                        }

                        if (response.isNetSuccess() && response.info != null
                                && response.info.knowledge != null) {
                            notifyResult(flag, response.info.knowledge);
                        } else {
                            notifyError(flag);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "getKCardDetail onHandleError:" + e.getMessage());
                        }

                        notifyError(flag);
                    }
                });

        rxManager.addSubscription(subscriber);
    }

    void loadBallotDetail(final int flag) {
        // type 3 drops the running detail request before loading again
        if (flag == 3) {
            detailSubscription.unsubscribe();
            detailSubscription = null;
        }

        // The new request replaces the field, so the next type 3 call cancels this one; it is also
        // added to rxManager so release() stops it.
        detailSubscription = RxUtil.subscribe(ApiClient.getRetrofit().create(BallotApi.class)
                        .getNewBallotDetails(UserSession.token, UserSession.uid, ballotId),
                new ResponseSubscriber<BallotDetailInfo>() {
                    @Override
                    protected void onHandleSuccess(BallotDetailInfo response) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "getNewBallotDetails onHandleNext");
                        }

                        // Only a reply with info and ballot present that is also a net success
                        // replaces the cached detail; otherwise the previous ballotDetail stays as
                        // it was.
                        if (response != null && response.info != null
                                && response.info.ballot != null && response.isNetSuccess()) {
                            ballotDetail = response.info;
                            notifyResult(flag, ballotDetail);
                        } else {
                            notifyError(flag);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "getNewBallotDetails onHandleError:" + e.getMessage());
                        }

                        notifyError(flag);
                    }

                });

        rxManager.addSubscription(detailSubscription);
    }

    /**
     * Inserts the row off the main thread, then remembers the bean so a later deleteKnowledgeCard
     * can remove it; the listener is not told, and errors are ignored.
     */
    public void saveKnowledgeCard(final String userid, final String ballotid) {
        final KCardNotRBean bean = new KCardNotRBean();
        bean.userid = userid;
        bean.ballotid = ballotid;

        RxUtil.runAsync(new RxUtil.RunData() {
                    @Override
                    public void run(Subscriber<? super Object> subscriber) {
                        KCardNotRDao dao = new KCardNotRDao();
                        if (dao != null) {
                            dao.insert(bean);
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new NullPointerException());
                        }
                    }
                },
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object item) {
                        handleBean((KCardNotRBean) item);
                    }

                    public void handleBean(KCardNotRBean item) {
                        knowledgeCard = item;
                    }
                });
    }

    /**
     * Looks up the stored row in the background. When no row matches, it is sent as an error, so
     * onError for this type also means that no card is stored.
     */
    void loadKnowledgeCard(final int type, final String userId, final String ballotId) {
        RxUtil.runAsync(new RxUtil.RunData() {
                    @Override
                    public void run(Subscriber<? super Object> subscriber) {
                        KCardNotRBean bean = new KCardNotRDao().findByUserAndBallot(userId, ballotId);
                        if (bean != null) {
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new NullPointerException());
                        }
                    }
                },
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(type);
                    }

                    @Override
                    public void onNext(Object item) {
                        handleBean((KCardNotRBean) item);
                    }

                    // Caches the row so deleteKnowledgeCard can remove it later, then hands it to
                    // the listener under the caller's type.
                    public void handleBean(KCardNotRBean item) {
                        knowledgeCard = item;
                        notifyResult(type, item);
                    }
                });
    }

    /**
     * Deletes the row held in knowledgeCard rather than searching by these arguments, and clears
     * the field once the delete has run.
     */
    void deleteKnowledgeCard(String userid, String ballotid) {
        if (null != knowledgeCard) {
            RxUtil.runAsync(new RxUtil.RunData() {
                        @Override
                        public void run(Subscriber<? super Object> subscriber) {
                            KCardNotRDao dao = new KCardNotRDao();
                            if (dao != null) {
                                dao.delete(knowledgeCard);
                                subscriber.onNext(knowledgeCard);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new NullPointerException());
                            }
                        }
                    },
                    new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object item) {
                            handleBean((KCardNotRBean) item);
                        }

                        public void handleBean(KCardNotRBean item) {
                            knowledgeCard = null;
                        }
                    });
        }
    }

    /**
     * Posts the collect request for this ballot and, on success, updates the cached collect state
     * and tells other screens through the bus.
     */
    void collectBallot(final int flag) {
        if (collecting) {
            return;
        }

        collecting = true;
        BallotApi service = ApiClient.getRetrofit().create(BallotApi.class);
        Subscription subscriber = RxUtil.subscribe(service.collectBallot(ballotId,
                UserSession.token, UserSession.uid, 0), new ResponseSubscriber<CollectBallotInfo>(6) {
            @Override
            protected void onHandleSuccess(CollectBallotInfo data) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "collectBallot onHandleNext");
                }

                collecting = false;
                // isCollect becomes -1 when the reply has no info and 1 when its user count is 0;
                // any other count leaves it unchanged. For example, info with userCount 3 keeps
                // whatever value was there before.
                if (data.isNetSuccess() && ballotDetail != null) {
                    if (data.getInfo() == null) {
                        ballotDetail.isCollect = -1;
                    } else if (data.getInfo().getUserCount() == 0) {
                        ballotDetail.isCollect = 1;
                    }
                    // Event code 53 carries the ballot id so other screens listening on the bus
                    // can refresh their collect state.
                    RxEvent event = new RxEvent();
                    event.code = 53;
                    event.ballotId = ballotId;
                    rxManager.post("RxEvent", event);

                    notifyResult(flag, ballotDetail);
                } else {
                    notifyError(flag);
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "collectBallot onError:" + throwable.getMessage());
                }
                collecting = false;
                notifyError(flag);
            }

            @Override
            public void onCompleted() {
                // Cleared here too, so the guard resets whichever terminal callback runs.
                collecting = false;
            }
        });

        rxManager.addSubscription(subscriber);
    }

    /**
     * A null option or a vote already in flight is ignored before any toast or request.
     */
    void joinBallot(final int flag, final OptionBean bean) {
        if (null == bean) {
            return;
        }

        if (joining) {
            return;
        }

        ToastHelper.show(R.string.uploading);
        joining = true;
        BallotApi service = ApiClient.getRetrofit().create(BallotApi.class);

        final String optionId = bean.getId();
        Subscription subscriber = RxUtil.subscribe(service.joinBallot(ballotId, optionId, UserSession.uid,
                UserSession.token, 1), new ResponseSubscriber<NetInfoResponse>(1) {
            @Override
            protected void onHandleSuccess(NetInfoResponse response) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "joinBallot onHandleNext");
                }
                // The uploading toast is cancelled once any server reply arrives.
                ToastHelper.cancel();
                // A numeric option id becomes isAnswer and answerNums goes up by one; if parseLong
                // throws, the exception is printed, the counter is not changed, and the flow goes
                // on.
                if (response.err_code == 0 && ballotDetail != null) {
                    try {
                        ballotDetail.isAnswer = Long.parseLong(optionId);
                        ballotDetail.answerNums++;
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // The answer reload then replaces answerNums with the server's totals and
                    // notifies the listener; the ballot update is posted right away without
                    // waiting for it.
                    loadAllAnswers(flag);
                    postBallotUpdate(1);
                } else {
                    joining = false;
                    // A rejected vote is passed to onResult with the raw response, not onError, so
                    // the listener has to check err_code itself.
                    notifyResult(flag, response);
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "joinBallot onHandleError:" + throwable.getMessage());
                }
                joining = false;
                notifyError(flag);
            }

            @Override
            public void onCompleted() {

            }
        });

        rxManager.addSubscription(subscriber);
    }

    /**
     * Called only after a successful vote. It stores the server's option list on the cached
     * detail, recomputes the total, and then reports the detail; a non-zero err_code or a missing
     * detail is reported as an error.
     */
    private void loadAllAnswers(final int flag) {
        BallotApi service = ApiClient.getRetrofit().create(BallotApi.class);
        Subscription subscriber = RxUtil.subscribe(service.getAllAnswerByBallot(ballotId, UserSession.token),
                new ResponseSubscriber<GetAllAnswerByBallotInfo>() {
                    @Override
                    protected void onHandleSuccess(GetAllAnswerByBallotInfo response) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "getAllAnswerByBallot onHandleNext");
                        }

                        if (response.err_code == 0) {
                            List<OptionBean> list = response.getInfo();
                            if (ballotDetail != null) {
                                ballotDetail.allAnswer = list;
                                updateAnswerCount();
                                notifyResult(flag, ballotDetail);
                                return;
                            }
                        }
                        notifyError(flag);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable throwable) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "getAllAnswerByBallot onHandleError:" + throwable.getMessage());
                        }

                        notifyError(flag);
                    }
                });

        rxManager.addSubscription(subscriber);
    }

    private void postBallotUpdate(int updateType) {
        RxEvent event = new RxEvent();
        event.code = 51;
        // Event code 51 carries a post bean built from the current detail and the update type,
        // which joinBallot sets to 1.
        event.objArg1 = BallotDetailBean.getPostBean(ballotDetail, updateType);
        rxManager.post("RxEvent", event);
    }

    /**
     * Sums getCountNum over all options, for example counts 3, 5 and 0 give answerNums 8, then
     * posts code 1120 with the ballot tid, comment count, new total and chosen option. It reads
     * ballot.getTid(), which a cached detail always has.
     */
    private void updateAnswerCount() {
        if (ballotDetail != null && ballotDetail.allAnswer != null) {
            int count = 0;
            for (OptionBean option : ballotDetail.allAnswer) {
                count += option.getCountNum();
            }
            ballotDetail.answerNums = count;

            RxEvent event = new RxEvent();
            event.code = 1120;
            event.stringArg1 = ballotDetail.ballot.getTid();
            event.intArg1 = ballotDetail.commentNums;
            event.intArg2 = count;
            event.longArg1 = ballotDetail.isAnswer;

            rxManager.post("RxEvent", event);
        }
    }

    private void registerRxListener() {
        rxManager.subscribe("RxEvent", new Action1<Object>() {
            @Override
            public void call(final Object obj) {
                if (obj instanceof RxEvent) {
                    RxEvent event = (RxEvent) obj;
                    // Codes 230 and 231 match on ballotId and subtract intArg1 from the comment
                    // count. For example, 10 comments and intArg1 of 2 give 8, reported with the
                    // event's own code as the type.
                    if ((event.code == 230
                            || event.code == 231)
                            && TextUtils.equals(event.ballotId, ballotId) && ballotDetail != null) {
                        ballotDetail.commentNums -= event.intArg1;
                        notifyResult(event.code, ballotDetail);
                    }

                    // Codes 106 and 107 match on stringArg1, not ballotId, add one comment each
                    // time, and always report type 107.
                    if ((event.code == 107
                            || event.code == 106)
                            && TextUtils.equals(event.stringArg1, ballotId) && ballotDetail != null) {
                        ballotDetail.commentNums += 1;
                        notifyResult(107, ballotDetail);
                    }
                }
            }
        });
    }

    /**
     * Needs ballotDetail loaded first, since the ballot tid is read before the request is sent.
     * The local state flips only when the reply is a net success with info equal to 0.
     */
    void togglePraise(final int flag){
        if (praising){
            return;
        }

        praising = true;
        BallotApi service = ApiClient.getSecondaryRetrofit().create(BallotApi.class);
        Subscription subscriber = RxUtil.subscribe(service.ballotPraise(UserSession.token, UserSession.uid, ballotDetail.ballot.getTid()),
                new ResponseSubscriber<NetInfoResponse>(4) {
                    @Override
                    protected void onHandleSuccess(NetInfoResponse response) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "ballotPraise onHandleNext");
                        }

                        praising = false;
                        if (response.isNetSuccess() && response.info == 0 && ballotDetail != null) {
                            // -1 counts as not praised; any other value counts as praised. For
                            // example, isPraise -1 with praiseNum 4 becomes 1 with 5, and a second
                            // toggle goes back to -1 with 4.
                            if (ballotDetail.isPraise == -1) {
                                ballotDetail.isPraise = 1;
                                ballotDetail.praiseNum++;
                            } else {
                                ballotDetail.isPraise = -1;
                                ballotDetail.praiseNum--;
                            }

                            notifyResult(flag, ballotDetail);
                        } else {
                            notifyError(flag);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable throwable) {
                        if (AppConfig.DEBUG) {
                            Log.e(TAG, "ballotPraise onHandleError:" + throwable.getMessage());
                        }

                        praising = false;
                        notifyError(flag);
                    }

                });

        rxManager.addSubscription(subscriber);
    }

    /**
     * Detaches the listener first so late callbacks go nowhere, then unsubscribes everything held
     * by rxManager and drops it.
     */
    public void release() {
        listener = null;
        if (null != rxManager) {
            rxManager.unsubscribeAll();
            rxManager = null;
        }
    }
}
