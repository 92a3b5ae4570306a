/*
 * Loads one ballot's detail and submits the user's answer, keeping the last loaded FunnyDetailBean
 * so later events can change it in place. loadDetails stores the bean and passes it to the
 * ItemCallback under the caller's request number; joinBallot updates the same bean after a
 * successful answer and posts an RxEvent with code 51 built from it. The constructor also
 * subscribes to RxEvent bus events that adjust commentNums and notify the listener again. Requests
 * and the bus subscription share one RxEventManager, which release unsubscribes.
 */
package com.bralerix.main.android.core.funny;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.FunnyDetailBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.info.FunnyDetailInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.FunnyBallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

/**
 * 客串新问题model
 */
public class FunnyModel {

    private static final String TAG = "FunnyModel";

    /**
     * Identifies the ballot in requests and filters bus events down to this ballot.
     */
    private String ballotId;

    private ItemCallback listener;

    private RxEventManager subscriptions = new RxEventManager();

    /**
     * Null until the first successful load; event handling and the post-join update do nothing
     * while it is null.
     */
    private FunnyDetailBean detail;

    /**
     * True from the moment a join is sent until it completes or fails; further joins are ignored
     * meanwhile.
     */
    private boolean joining;

    public FunnyModel(String ballotId, ItemCallback listener) {
        this.ballotId = ballotId;
        this.listener = listener;
        subscribeEvents();
    }

    /**
     * requestArgs is echoed back unchanged as the callback type, so the caller can tell its
     * requests apart.
     */
    public void loadDetails(int requestArgs) {

        FunnyBallotApi api = ApiClient.getAppRetrofit().create(FunnyBallotApi.class);
        // Must not be called after release, since subscriptions is then null and is used here
        // without a check.
        subscriptions.addSubscription(RxUtil.subscribe(api.getFunnyBallotDetail(UserSession.token, UserSession.uid, ballotId),
                new ResponseSubscriber<FunnyDetailInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "getNewBallotDetails onHandleError:" + e.getMessage());
                        }
                        notifyError(requestArgs);
                    }

                    @Override
                    protected void onSuccess(FunnyDetailInfo data) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "getNewBallotDetails onHandleNext");
                        }
                        // Any response without an info bean holding a ballot counts as an error,
                        // so the listener only ever receives a detail whose ballot is set.
                        if (data.isNetSuccess() && data.info != null && data.info.ballot != null) {
                            detail = data.info;
                            notifyListener(requestArgs, detail);
                        } else {
                            notifyError(requestArgs);
                        }
                    }
                }));
    }

    public void joinBallot(int requestArgs, OptionBean bean) {
        // A null option or a join already in flight makes the call do nothing.
        if (bean != null && !joining) {
            ToastHelper.showDelayed(R.string.uploading);
            joining = true;
            BallotApi ballotApi = ApiClient.getAppRetrofit().create(BallotApi.class);
            String answerId = bean.getId();
            subscriptions.addSubscription(RxUtil.subscribe(ballotApi.joinBallot(ballotId,
                    answerId, UserSession.uid, UserSession.token, 1),
                    new ResponseSubscriber<NetInfoResponse>(1) {
                        @Override
                        public void onCompleted() {
                            // Reset on completion as well as on failure, so the guard is lowered
                            // on either path.
                            joining = false;
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            if (AppConfig.debug) {
                                Log.e(TAG, "joinBallot onHandleError:" + e.getMessage());
                            }
                            joining = false;
                            notifyError(requestArgs);
                        }

                        @Override
                        protected void onSuccess(NetInfoResponse data) {
                            if (AppConfig.debug) {
                                Log.e(TAG, "joinBallot onHandleNext");
                            }
                            ToastHelper.showLoading();
                            // Success needs err_code 0 and a loaded detail; otherwise the
                            // server-error toast and an error callback follow.
                            if (data.err_code == 0 && detail != null) {

                                // If the option id is not a number, parseLong throws before
                                // answerNums is incremented, yet the broadcast and listener call
                                // below still run.
                                try {
                                    detail.isAnswer = Long.parseLong(answerId);
                                    detail.answerNums++;
                                } catch (Exception e) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                }
                                // Tells the rest of the app about the new answer by posting code
                                // 51 with a bean built from the updated detail.
                                broadcastPost(1);
                                notifyListener(requestArgs, detail);
                            } else {
                                ToastHelper.showServerError();
                                notifyError(requestArgs);
                            }
                        }
                    }));
        }
    }

    private void subscribeEvents() {

        // keeps the comment count of this ballot in sync with comment events
        subscriptions.subscribe5("RxEvent", result -> {

            // Example: commentNums 10 and an event with code 230 and intArg1 3 leave 7, and the
            // listener is told with type 230.
            if (result instanceof RxEvent) {

                RxEvent r = (RxEvent) result;
                // Codes 230 and 231 match on ballotId and subtract intArg1; codes 106 and 107
                // match on stringArg1, add one, and are both reported as 107.
                if ((r.code == 230 ||
                        r.code == 231) &&
                        TextUtils.equals(r.ballotId, ballotId) && detail != null) {
                    detail.commentNums -= r.intArg1;
                    notifyListener(r.code, detail);
                }

                if ((r.code == 107 ||
                        r.code == 106) &&
                        TextUtils.equals(r.stringArg1, ballotId) && detail != null) {
                    detail.commentNums++;
                    notifyListener(107, detail);
                }
            }
        });
    }

    private void broadcastPost(int desc) {
        RxEvent r = new RxEvent();
        r.code = 51;
        r.objArg1 = FunnyDetailBean.getPostBean(detail, desc);
        subscriptions.post("RxEvent", r);
    }

    private void notifyListener(int type, Object data) {
        if (listener != null) {
            listener.onItemChanged(type, data);
        }
    }

    private void notifyError(int type) {
        if (listener != null) {
            listener.onItemRemoved(type);
        }
    }

    /**
     * After this, loadDetails and joinBallot cannot be used, because both call subscriptions
     * without a null check.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
