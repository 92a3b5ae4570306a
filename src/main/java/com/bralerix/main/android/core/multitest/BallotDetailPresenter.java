/*
 * Drives the ballot detail screen. It loads the ballot through MultiTestModel, then shows either
 * the unanswered ballot or the user's test result. Comment operations are forwarded to a
 * CommentRepository, with the presenter adding its own UI feedback. init must be called first: it
 * subscribes to the "RxEvent" channel and starts the detail load. Each new event adjusts the
 * cached comment count in MultiTestModel and lets the comment source update its list, and both
 * results go to the view.
 */
package com.bralerix.main.android.core.multitest;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.contract.CommentRepository;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentReplyResponse;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.MultiTestDetailInfo;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.SendCommentResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ResponseSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class BallotDetailPresenter extends BasePresenter<BallotDetailView> implements CommentRepository {
    /**
     * Comment operations and event handling are delegated here; the presenter implements the same
     * interface to wrap it.
     */
    private CommentRepository detailSource;
    /**
     * Owned by this presenter; it also holds the last loaded detail, which refresh and onEvent
     * read.
     */
    private MultiTestModel detailModel;
    private String ballotId;
    /**
     * Compared by reference, so one event object delivered twice is handled once, while an equal
     * but distinct object is handled again.
     */
    private RxEvent lastEvent;

    public BallotDetailPresenter(BallotDetailView view, CommentRepository detailSource, RxEventManager subscriptions) {
        super(view, subscriptions);
        this.detailSource = detailSource;
        this.detailModel = new MultiTestModel();
    }

    public void init(String ballotId) {
        // Subscribed before loadDetail, so events arriving during the load still reach
        // handleEvent. The count update in onEvent has no effect until a detail is cached.
        subscriptions.subscribe5("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                RxEvent rxEvent = (RxEvent) o;
                if (lastEvent != rxEvent) {
                    lastEvent = rxEvent;
                    // The count update runs before the comment list update; each reads its own
                    // source.
                    onEvent(rxEvent);

                    handleEvent(rxEvent);
                }
            }
        });

        // Kept for onEvent, which passes it to applyEvent so that events for other ballots leave
        // the count alone.
        this.ballotId = ballotId;
        loadDetail(ballotId);
    }

    private void loadDetail(String ballotId) {
        getView().showRetry();
        // The model caches the detail as it is emitted, so refresh and applyEvent later work on
        // the same object rendered here.
        Subscription subscription = detailModel.loadDetail(ballotId)
                .subscribe(new Action1<MultiTestDetailInfo>() {
                    @Override
                    public void call(MultiTestDetailInfo info) {
                        getView().hideContent();
                        renderDetail(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getView().showLoading();
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    private void renderDetail(MultiTestDetailInfo info) {
        // Nothing is rendered when the detail, its ballotDetail or its ballot is missing.
        if (info != null && info.ballotDetail != null
                && info.ballotDetail.ballot != null) {
            // The result view is chosen only when both userChoices and userAnswer are present; if
            // either is null, the unanswered ballot is shown.
            final boolean hotNetViewTypeHasVoted = info.userChoices != null
                    && info.userAnswer != null;
            BallotDetailBean ballotDetail = info.ballotDetail;
            // The comment count is shown in both branches.
            renderCommentCount(info);
            if (hotNetViewTypeHasVoted) { //已经测试过
                // The flags arrive as ints, and only exactly 1 counts as true, so 0, 2 or any
                // other value means false.
                boolean showScore = ballotDetail.ballot.showScore == 1;
                boolean repeatTest = ballotDetail.ballot.repeatTest == 1;
                int score = info.userAnswer.score,
                        minScore = info.userChoices.minScore,
                        maxScore = info.userChoices.maxScore;
                // These defaults are used when the session holds no user: an empty name and head
                // url, and gender 0.
                String userName = "",
                        userHead = "";
                int gender = 0;
                UserInfoBean userInfoBean = UserSession.getInstance().getUser();
                if (userInfoBean != null) {
                    userName = userInfoBean.getNickname();
                    userHead = userInfoBean.getHeadpicurl();
                    gender = userInfoBean.getSex();
                }

                getView().showPointChange(info.reTestPoint);//重测所需积分
                // The share title is the user name, a fixed joining character and the ballot's
                // result tips; with no session user it starts with that character.
                getView().showTestResult(info.userChoices.picurl,
                        ballotDetail.ballot.getHead(),
                        ballotDetail.ballot.getDepict(),
                        userName,
                        userHead,
                        gender,
                        score,
                        minScore,
                        maxScore,
                        info.userChoices.title,
                        info.userChoices.result,
                        info.userChoices.majortag,
                        showScore, repeatTest,
                        info.userAnswer.id,
                        userName + "的" + ballotDetail.ballot.getResultTips());
            } else {
                renderBallot(ballotDetail);
            }
        }
    }

    @Override
    public Observable<CommentCacheBean> fetchComments(int pageIndex, int pageSize) {
        Observable<CommentCacheBean> observable = detailSource.fetchComments(pageIndex, pageSize);
        // Errors are ignored here, so a failed page leaves the shown comments unchanged; callers
        // can watch failures on the returned stream.
        observable.subscribe((CommentCacheBean bean) -> {
                    getView().showComments(bean);
                }, (Throwable throwable) -> {
                }
        );
        return observable.share();
    }

    @Override
    public Observable<SendCommentResponse> sendComment(String content) {
        // The stream is shared before the presenter subscribes, so a caller subscribing while the
        // request is in flight joins the same request.
        Observable<SendCommentResponse> observable = detailSource.sendComment(content).share();
        observable.subscribe(new ResponseSubscriber<SendCommentResponse>(2) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void onFailure(Throwable errorMessage) {
                ToastHelper.showNetError();
            }

            @Override
            protected void onSuccess(SendCommentResponse response) {
                // Input is cleared only on success, so a failed send keeps the typed text for
                // another try.
                getView().clearCommentInput();
            }
        });
        return observable.share();
    }

    @Override
    public Observable<CommentReplyResponse> replyComment(ICommentInfo commentInfo, String content) {
        // The uploading toast appears before the request is made.
        ToastHelper.showDelayed(R.string.uploading);
        Observable<CommentReplyResponse> observable = detailSource.replyComment(commentInfo, content).share();
        observable.subscribe(new ResponseSubscriber<CommentReplyResponse>(2) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable errorMessage) {
                ToastHelper.showNetError();
            }

            @Override
            protected void onSuccess(CommentReplyResponse response) {
            }
        });
        return observable.share();
    }

    @Override
    public Observable<NetInfoResponse> deleteComment(ICommentInfo commentInfo) {
        Observable<NetInfoResponse> observable = detailSource.deleteComment(commentInfo).share();
        observable.subscribe(new ResponseSubscriber<NetInfoResponse>(3) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void onFailure(Throwable errorMessage) {
                // Only a failure gives feedback here; success does nothing in this subscriber.
                ToastHelper.showLoading();
                ToastHelper.showNetError();
            }

            @Override
            protected void onSuccess(NetInfoResponse response) {
            }
        });
        return observable.share();
    }

    @Override
    public Observable<NetInfoResponse> deleteReply(ICommentInfo commentInfo, ICommentInfo replyInfo) {
        Observable<NetInfoResponse> observable = detailSource.deleteReply(commentInfo, replyInfo);
        observable.subscribe(new ResponseSubscriber<NetInfoResponse>(3) {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void onFailure(Throwable errorMessage) {
                ToastHelper.showLoading();
                ToastHelper.showNetError();
            }

            @Override
            protected void onSuccess(NetInfoResponse response) {
            }
        });
        return observable.share();
    }

    @Override
    public Observable<UserCountResponse> voteComment(boolean voting, ICommentInfo commentInfo) {
        Observable<UserCountResponse> observable = detailSource.voteComment(voting, commentInfo).share();
        observable.subscribe(new ResponseSubscriber<UserCountResponse>(4) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable errorMessage) {
                ToastHelper.showLoading();
                ToastHelper.showNetError();
            }

            @Override
            protected void onSuccess(UserCountResponse response) {
            }
        });
        return observable.share();
    }

    private void onEvent(RxEvent rxEvent) {
        // applyEvent returns null when no detail is cached, and renderCommentCount ignores null.
        MultiTestDetailInfo newDetail = detailModel.applyEvent(rxEvent, ballotId);
        renderCommentCount(newDetail);
    }

    private void renderCommentCount(MultiTestDetailInfo info) {
        if (info != null && info.ballotDetail != null) {
            // The view receives the comment count through showErrorCode.
            getView().showErrorCode(info.ballotDetail.commentNums);
        }

    }

    @Override
    public CommentCacheBean handleEvent(RxEvent rxEvent) {
        // The list is returned after display, so this presenter can itself serve as a
        // CommentRepository.
        CommentCacheBean commentCacheBean = detailSource.handleEvent(rxEvent);
        getView().showComments(commentCacheBean);
        return commentCacheBean;
    }


    public void refresh() {
        // Redraws the unanswered ballot from the cached detail even when the user has a result;
        // does nothing before the first load succeeds.
        MultiTestDetailInfo detailInfo = detailModel.getDetail();
        if (detailInfo != null && detailInfo.ballotDetail != null) {
            renderBallot(detailInfo.ballotDetail);
        }
    }

    private void renderBallot(BallotDetailBean ballotDetail) {
        // Callers must pass a ballotDetail whose ballot is set.
        getView().showBallot(ballotDetail.ballot.getData(),
                ballotDetail.ballot.getHead(),
                ballotDetail.ballot.getDepict(),
                ballotDetail.answerNums);
    }


}
