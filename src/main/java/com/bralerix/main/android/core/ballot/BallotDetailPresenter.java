/*
 * Drives the ballot detail screen. It loads the ballot through BallotDetailApi, pushes content,
 * answer state and counts into BallotDetailView, and submits votes. Comment operations go to the
 * injected CommentRepository. For each one the presenter subscribes itself to toast or update the
 * view, then returns a shared observable so the caller can subscribe as well. The constructor
 * listens on the "RxEvent" key: each event refreshes the comment count and the comment list, and a
 * successful vote posts a code 51 event on that same key. Nothing is fetched until startLoading is
 * called, and detachView drops the Activity reference.
 */
package com.bralerix.main.android.core.ballot;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.api.BallotDetailApi;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.contract.CommentRepository;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.vote.VoteOptionHandler;
import com.bralerix.main.android.databean.BallotContentBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentReplyResponse;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.SendCommentResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.functions.Action1;

public class BallotDetailPresenter extends BasePresenter<BallotDetailView>
        implements VoteOptionHandler, CommentRepository {

    /**
     * Holds the ballot detail: built from the ballot id, loaded in fetchDetail, read again after a
     * vote in showOption and updated from events in refreshFromEvent.
     */
    private BallotDetailApi detailModel;
    /**
     * Delegate that does the actual comment work; every CommentRepository method of this class
     * forwards to it before adding its own view or toast handling.
     */
    private CommentRepository commentListener;
    /**
     * Needed only for the login check in showOption; detachView sets it to null.
     */
    private Activity activity;

    public BallotDetailPresenter(String ballotId, BallotDetailView view,
                                 CommentRepository commentListener,
                                 RxEventManager eventManager, Activity activity) {
        super(view, eventManager);
        this.commentListener = commentListener;
        detailModel = new BallotDetailApi(ballotId);
        this.activity = activity;
        // Registering here means events are handled from construction on, even before startLoading
        // has fetched any detail.
        registerRxEvent();
    }

    /**
     * Shows the retry state first, then runs fetchDetail once RxUtil.timer(1) emits; the timer
     * subscription joins the others in subscriptions.
     */
    public void startLoading() {
        getView().showRetry();
        subscriptions.addSubscription(RxUtil.timer(1).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                fetchDetail();
            }
        }));
    }

    private void fetchDetail() {
        subscriptions.addSubscription(detailModel
                .fetchBallotDetail()
                .subscribe(ballotDetailBean -> {
                    showBallotContent(ballotDetailBean);
                    showWebContent(ballotDetailBean);
                    showAnswerState(ballotDetailBean, false);
                    showAnswerCount(ballotDetailBean);
                    showCommentCount(ballotDetailBean);
                }, e -> getView().showLoading()));
    }

    private void showAnswerCount(BallotDetailBean detailInfo) {
        getView().showCommentTotal(detailInfo.answerNums);
    }

    private void showBallotContent(BallotDetailBean detailInfo) {
        BallotContentBean content = detailInfo.ballot;
        getView().showBallotContent(content.getHead(), content.getWebLogo(), content.getWebName(), content
                .getWebAuthor(), detailInfo.createtime, content.getData(), content.getDepict());
    }

    private void showWebContent(BallotDetailBean detailInfo) {
        BallotContentBean content = detailInfo.ballot;
        getView().showBallotTitle(content.getWebContent(), content.getWebUrl(), content.getWebLogo());
    }

    /**
     * Arguments map by position onto the view method: isAnswer above 1 becomes the voted flag (2
     * gives true, 1 gives false), allAnswer fills the option-list slot, isAnswer the allAnswer
     * slot and voteSuccessful the isOldUser slot.
     */
    private void showAnswerState(BallotDetailBean detailInfo, boolean voteSuccessful) {
        boolean expired = isExpired(detailInfo);
        getView().showAnswerState(detailInfo.isAnswer > 1L, expired, detailInfo.allAnswer,
                detailInfo.isAnswer, voteSuccessful);
    }

    /**
     * The comment count reaches the view through showErrorCode, which BallotDetailView declares as
     * an override.
     */
    private void showCommentCount(BallotDetailBean detailInfo) {
        getView().showErrorCode(detailInfo.commentNums);
    }

    /**
     * Lexicographic string comparison: with equal-length digit strings such as nowtime "150" and
     * endtime "120", compareTo is positive and the ballot counts as expired; a null or empty value
     * on either side always yields not expired.
     */
    private boolean isExpired(BallotDetailBean detailInfo) {
        boolean expired = !TextUtils.isEmpty(detailInfo.nowtime) &&
                !TextUtils.isEmpty(detailInfo.endtime) &&
                detailInfo.nowtime.compareTo(detailInfo.endtime) >= 0;
        return expired;
    }

    /**
     * Subscribes once here to push each result into the view; the empty error handler keeps a
     * failed load from surfacing as an unhandled RxJava error, and the caller gets the shared
     * observable.
     */
    @Override
    public Observable<CommentCacheBean> fetchComments(int page, int count) {
        Observable<CommentCacheBean> responseObservable = commentListener.fetchComments(page, count);
        responseObservable.subscribe(result -> getView().showComments(result), error -> {
        });
        return responseObservable.share();
    }

    /**
     * Success calls the view's showError and failure shows the network-error toast; the caller
     * still receives the shared observable for its own handling.
     */
    @Override
    public Observable<SendCommentResponse> sendComment(String comment) {
        Observable<SendCommentResponse> responseObservable = commentListener.sendComment(comment).share();
        responseObservable
                .subscribe(new ResponseSubscriber<SendCommentResponse>(2) {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastHelper.showNetError();
                    }

                    @Override
                    protected void onSuccess(SendCommentResponse response) {
                        getView().showError();
                    }
                });
        return responseObservable.share();
    }

    @Override
    public Observable<CommentReplyResponse> replyComment(ICommentInfo comment, String reply) {
        // The uploading message is queued through ToastHelper.showDelayed before the reply request
        // is started; success needs no view update here.
        ToastHelper.showDelayed(R.string.uploading);
        Observable<CommentReplyResponse> responseObservable = commentListener.replyComment(comment, reply).share();
        responseObservable
                .subscribe(new ResponseSubscriber<CommentReplyResponse>(2) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastHelper.showNetError();
                    }

                    @Override
                    protected void onSuccess(CommentReplyResponse response) {

                    }
                });
        return responseObservable.share();
    }

    /**
     * Delete comment, delete reply and vote comment follow one pattern: on failure
     * ToastHelper.showLoading then the network-error toast, on success nothing, so the caller
     * alone handles the result.
     */
    @Override
    public Observable<NetInfoResponse> deleteComment(ICommentInfo comment) {
        Observable<NetInfoResponse> responseObservable = commentListener.deleteComment(comment).share();
        responseObservable
                .subscribe(new ResponseSubscriber<NetInfoResponse>(3) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastHelper.showLoading();
                        ToastHelper.showNetError();
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse response) {

                    }
                });
        return responseObservable.share();
    }

    @Override
    public Observable<NetInfoResponse> deleteReply(ICommentInfo comment, ICommentInfo reply) {
        Observable<NetInfoResponse> responseObservable = commentListener.deleteReply(comment, reply).share();
        responseObservable
                .subscribe(new ResponseSubscriber<NetInfoResponse>(3) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastHelper.showLoading();
                        ToastHelper.showNetError();
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse response) {
                    }
                });
        return responseObservable.share();
    }

    @Override
    public Observable<UserCountResponse> voteComment(boolean agree, ICommentInfo comment) {
        Observable<UserCountResponse> responseObservable = commentListener.voteComment(agree, comment).share();
        responseObservable
                .subscribe(new ResponseSubscriber<UserCountResponse>(4) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastHelper.showLoading();
                        ToastHelper.showNetError();
                    }

                    @Override
                    protected void onSuccess(UserCountResponse response) {
                    }
                });
        return responseObservable.share();
    }

    /**
     * The delegate turns the event into an updated comment cache, which is shown and also
     * returned.
     */
    @Override
    public CommentCacheBean handleEvent(RxEvent event) {
        CommentCacheBean result = commentListener.handleEvent(event);
        getView().showComments(result);
        return result;
    }

    /**
     * detailModel.onEvent applies the event to the held detail and returns it, so the comment
     * count is redrawn from the updated bean.
     */
    private void refreshFromEvent(RxEvent event) {
        BallotDetailBean detail = detailModel.onEvent(event);
        showCommentCount(detail);
    }

    /**
     * The cast has no type check, so any object posted on "RxEvent" must be an RxEvent; the detail
     * count is refreshed before the comment list.
     */
    private void registerRxEvent() {
        subscriptions.subscribe5("RxEvent", (obj) -> {
            RxEvent event = (RxEvent) obj;
            refreshFromEvent(event);
            handleEvent(event);
        });
    }

    /**
     * Sends the chosen option id as the answer; a failed request shows nothing.
     */
    @Override
    public void showOption(OptionBean optionBean) {
        subscriptions.addSubscription(detailModel.answerBallot(optionBean.getId())
                .subscribe(new ResponseSubscriber<NetInfoResponse>(1) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse response) {
                        // Error code 20002 routes the user through LoginGuard; after a successful
                        // login the same option is sent again by calling showOption recursively,
                        // and a failed login drops the vote.
                        if (response.err_code == 20002) {
                            LoginGuard.checkLogin(activity, new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    showOption(optionBean);
                                }

                                @Override
                                public void onFailed() {
                                }
                            });
                            return;
                        }
                        BallotDetailBean detailInfo = detailModel.getBallotDetail();
                        // The option's count is raised locally by one, e.g. 7 becomes 8, instead
                        // of refetching, and the answer state is redrawn with voteSuccessful true.
                        optionBean.setCountNum(optionBean.getCountNum() + 1);
                        showAnswerState(detailInfo, true);
                        postVoteEvent(detailInfo);
                        getView().showVoteSuccess();
                    }
                }));

    }

    /**
     * The event carries BallotDetailBean.getPostBean(detailInfo, 1) and goes out on the same
     * "RxEvent" key that registerRxEvent listens on.
     */
    private void postVoteEvent(BallotDetailBean detailInfo) {
        RxEvent event = new RxEvent();
        event.code = 51;
        event.objArg1 = BallotDetailBean.getPostBean(detailInfo, 1);
        subscriptions.post("RxEvent", event);
    }

    @Override
    public void showOptionPicture(View v, String url) {

    }

    /**
     * Clears the Activity after the base detach so the presenter no longer holds it once the view
     * is gone.
     */
    @Override
    public void detachView() {
        super.detachView();
        activity = null;
    }
}
