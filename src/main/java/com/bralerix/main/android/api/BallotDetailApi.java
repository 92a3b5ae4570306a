/*
 * Runs the same ballot workflow against the hot-ballot detail endpoint. fetchBallotDetail stores
 * the fetched bean, answerBallot submits an option and updates that bean on success, and onEvent
 * adjusts its comment count. getBallotDetail exposes the stored bean. Here answerBallot returns
 * the raw NetInfoResponse and sends the request only when someone subscribes.
 */
package com.bralerix.main.android.api;

import android.text.TextUtils;

import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import rx.Observable;

public class BallotDetailApi extends RxApiHelper {

    private BallotApi ballotId2;
    private BallotDetailBean ballotDetail;
    private String ballotId;

    public BallotDetailApi(String ballotId){
        this.ballotId = ballotId;
    }

    /**
     * The null test is repeated inside the lock, so a thread that waited for the lock does not
     * create a second service.
     */
    private BallotApi getService(){
        if(ballotId2 == null){
            synchronized (this){
                if(ballotId2 == null){
                    ballotId2 = ApiClient.getAppRetrofit().create(BallotApi.class);
                }
            }
        }
        return ballotId2;
    }

    public Observable<BallotDetailBean> fetchBallotDetail() {
        return getService().getHotBallotDetail(ApiClient.getCommonParams(),ballotId).compose(this.<BallotDetailBean>responseTransformer()).map(ballotDetailBean -> {
            ballotDetail = ballotDetailBean;
            return ballotDetailBean;
        });
    }

    public Observable<NetInfoResponse> answerBallot(String optionId) {
        // Casts the inherited ioTransformer to the NetInfoResponse transformer type that compose
        // takes here.
        return getService().joinBallotByForm(ApiClient.getCommonParams(),ballotId,optionId,1).compose((Observable.Transformer<NetInfoResponse, NetInfoResponse>) ioTransformer())
                .map(netInfoResponse -> {
                    // A failed response leaves the stored detail untouched. On success, option "5"
                    // sets isAnswer to 5 and adds one to answerNums, while a non-numeric optionId
                    // makes parseLong throw inside map and ends the stream with an error.
                    if(netInfoResponse.isNetSuccess()){
                        ballotDetail.isAnswer = Long.parseLong(optionId);
                        ballotDetail.answerNums++;
                    }
                    return netInfoResponse;
                });
    }

    /**
     * Events 106 and 107 add one comment, and events 230 and 231 subtract intArg1, each only when
     * its id field matches this ballot.
     */
    public BallotDetailBean onEvent(RxEvent rxEvent){
        if((rxEvent.code == 107
                || rxEvent.code == 106
                ) && TextUtils.equals(rxEvent.stringArg1, ballotId)){
            ballotDetail.commentNums = ballotDetail.commentNums + 1;
        }
        if((rxEvent.code == 230
                || rxEvent.code == 231) && TextUtils.equals(rxEvent.ballotId, ballotId)){
            ballotDetail.commentNums = ballotDetail.commentNums - rxEvent.intArg1;
        }
        return ballotDetail;
    }

    public BallotDetailBean getBallotDetail() {
        return ballotDetail;
    }
}
