/*
 * Wraps the ballot-group service calls and keeps the last loaded ballot detail. loadDetail caches
 * each detail as it is emitted. applyEvent adjusts that cached copy's comment count for comment
 * events of one ballot, and getDetail returns it. BallotDetailPresenter reads this cache for its
 * comment count and for refresh.
 */
package com.bralerix.main.android.core.multitest;

import android.text.TextUtils;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.MultiTestBean;
import com.bralerix.main.android.databean.MultiTestDetailInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotGroupService;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MultiTestModel extends RxApiHelper {
    private BallotGroupService service;

    /**
     * Created on first use and reused for every later call.
     */
    private BallotGroupService getService() {
        if (service == null) {
            service = ApiClient.getBaseRetrofit().create(BallotGroupService.class);
        }
        return service;
    }


    public Observable<List<MultiTestBean>> getList(Map<String, String> params) {
        return getService().getBallotChilds(params)
                .compose(responseTransformer());
    }

    /**
     * Calls joinBallotGroup; BallotSubmitPresenter uses this when multiChoice is false.
     */
    public Observable getOwned(Map<String, String> params) {
        return getService().joinBallotGroup(params)
                .compose(responseTransformer());
    }

    /**
     * Calls reJoinBallotGroup; BallotSubmitPresenter uses this when multiChoice is true.
     */
    public Observable getArchive(Map<String, String> params) {
        return getService().reJoinBallotGroup(params)
                .compose(responseTransformer());
    }

    /**
     * Null until a loadDetail subscription emits; each later load replaces it.
     */
    private MultiTestDetailInfo detail;

    public Observable<MultiTestDetailInfo> loadDetail(String ballotId) {

        Observable<MultiTestDetailInfo> responseObservable = getService()
                .getBallotGroup(UserSession.token,
                        UserSession.uid,
                        ballotId)
                .compose(this.responseTransformer());


        // Caching happens inside map, so nothing is stored unless the returned observable is
        // subscribed to and emits.
        return responseObservable.map(new Func1<MultiTestDetailInfo, MultiTestDetailInfo>() {
                    @Override
                    public MultiTestDetailInfo call(MultiTestDetailInfo info) {
                        return cacheDetail(info);
                    }


                    public MultiTestDetailInfo cacheDetail(MultiTestDetailInfo info) {
                        detail = info;
                        return info;
                    }

                }
        );
    }


    // Adjusts the cached comment count for comment events of this ballot
    public MultiTestDetailInfo applyEvent(RxEvent event, String ballotId) {
        // Stays null when no detail with a ballotDetail is cached; an event for another ballot
        // returns the cached detail unchanged.
        MultiTestDetailInfo result = null;
        if (detail != null && detail.ballotDetail != null) {
            // Codes 106 and 107 match on stringArg1 and add one. Example: commentNums 5 with a
            // matching stringArg1 becomes 6.
            if (event.code == 106
                    || event.code == 107) {
                if (!TextUtils.equals(event.stringArg1, ballotId)) {
                    return detail;
                }
                detail.ballotDetail.commentNums = detail.ballotDetail.commentNums + 1;
            }
            // Codes 230 and 231 match on the event's ballotId field instead and subtract one.
            // TextUtils.equals treats two nulls as equal. Any other code leaves the count
            // unchanged.
            if (event.code == 231
                    || event.code == 230) {
                if (!TextUtils.equals(event.ballotId, ballotId)) {
                    return detail;
                }
                detail.ballotDetail.commentNums = detail.ballotDetail.commentNums - 1;
            }
            result = detail;
        }
        return result;
    }

    public MultiTestDetailInfo getDetail() {
        return detail;
    }


}
