/*
 * Loads one ballot's detail and keeps it as ballotDetail, then updates that copy when the user
 * answers or when comment events arrive. fetchBallotDetail must complete before answerBallot or
 * onEvent is called, because both change the stored bean in place and return it. answerBallot
 * sends its request at once and returns a shared stream that maps the response onto the updated
 * detail.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;

import android.text.TextUtils;

import rx.Observable;

public class BallotAnswerApi extends RxApiHelper {

    private BallotApi service;
    /**
     * Set by fetchBallotDetail and changed in place by answerBallot and onEvent.
     */
    private BallotDetailBean ballotDetail;
    private String ballotId;

    public BallotAnswerApi(String ballotId){
        this.ballotId = ballotId;
    }

    /**
     * Creates the Retrofit service lazily from the app Retrofit instance.
     */
    private BallotApi getService(){
        if(service == null){
            synchronized (this){
                service = ApiClient.getAppRetrofit().create(BallotApi.class);
            }
        }
        return service;
    }

    public Observable<BallotDetailBean> fetchBallotDetail() {
        return getService().getBallotDetails(ApiClient.getCommonParams(), ballotId).compose(this.<BallotDetailBean>responseTransformer()).map(ballotDetailBean -> {
            ballotDetail = ballotDetailBean;
            return ballotDetailBean;
        });
    }

    public Observable<BallotDetailBean> answerBallot(String optionId) {
        // cache() replays the single response to every subscriber, so the subscription below
        // starts the request and the caller's later subscription receives that same response
        // without sending it again.
        Observable<NetInfoResponse> observable = getService().joinBallotByForm(ApiClient.getCommonParams(), ballotId, optionId,1).compose(ioTransformer()).cache();
        // start the request right away
        observable.subscribe(new ResponseSubscriber<NetInfoResponse>(1) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onSuccess(NetInfoResponse data) {

            }

            @Override
            protected void onFailure(Throwable e) {

            }
        });
        // Callers receive the cached response mapped to the detail, which reflects the answer only
        // when the response reports success.
        return observable.share().map(response ->{
            // Only a successful answer marks the cached detail answered and counts it.
            if (!response.isNetSuccess()) return ballotDetail;
            try {
                // An optionId of "12" sets isAnswer to 12 and adds one to answerNums. A
                // non-numeric id makes parseLong throw before either field changes, and the
                // exception is printed and swallowed.
                ballotDetail.isAnswer = Long.parseLong(optionId);
                ballotDetail.answerNums++;
            }catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return ballotDetail;
        });
    }

    public BallotDetailBean onEvent(RxEvent rxEvent){
        // Events 106 or 107 whose stringArg1 matches this ballot add one comment.
        if((rxEvent.code == 107
                || rxEvent.code == 106
                ) && TextUtils.equals(rxEvent.stringArg1, ballotId)){
            ballotDetail.commentNums = ballotDetail.commentNums + 1;
        }
        // Events 230 or 231 are matched on the ballotId field and subtract intArg1, so 10 comments
        // with an intArg1 of 3 become 7.
        if((rxEvent.code == 230
                || rxEvent.code == 231) && TextUtils.equals(rxEvent.ballotId, ballotId)){
            ballotDetail.commentNums = ballotDetail.commentNums - rxEvent.intArg1;
        }
        return ballotDetail;
    }


}
