/*
 * Retrofit interface for ballot and user rankings. Both send only token and uid as query
 * parameters, with no page or size, and decode into the same list beans as the recommendation
 * feeds.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.UserCardListInfos;
import com.bralerix.main.android.databean.info.VoteCardListInfos;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RankingApi {
    @POST("vt/ballotRanking.do")
    Observable<VoteCardListInfos> getBallotRanking(@Query("token") String token, @Query("uid") String uid);

    @POST("vt/userRanking.do")
    Observable<UserCardListInfos> getUserRanking(@Query("token") String token, @Query("uid") String uid);
}
