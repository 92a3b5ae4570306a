package com.bralerix.main.android.netapi;

import com.bralerix.main.android.netparsebean.KOLBallotParseBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * KOL lists of the discover page.
 */
public interface KOLApi
{
    // 热门kol
    @POST("App_getHotKol.do")
    Observable<KOLBallotParseBean> getHotKol(@Query("token") String token, @Query("uid") String uid);
}
