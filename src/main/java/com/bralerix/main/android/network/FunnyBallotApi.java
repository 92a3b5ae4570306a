/*
 * Posts to the same ballot-details endpoint as BallotApi but decodes the reply into
 * FunnyDetailInfo, with the id sent as the ballotid query parameter.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.FunnyDetailInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FunnyBallotApi {

    @POST("App_BallotDetails.do")
    Observable<FunnyDetailInfo> getFunnyBallotDetail(@Query("token") String token,
                                                     @Query("uid") String uid,
                                                     @Query("ballotid") String tid);

}
