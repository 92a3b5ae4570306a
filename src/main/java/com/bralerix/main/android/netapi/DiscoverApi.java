/*
 * Declares two Retrofit calls that fetch classification lists, both parsed into
 * GetClassificationParseBean. The first takes only a token, and the second adds a pid to pick the
 * parent.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.netparsebean.GetClassificationParseBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DiscoverApi
{
    @POST("App_getOneClassifications.do")
    Observable<GetClassificationParseBean> getOneClassifications(@Query("token") String token);

    /**
     * The pid value is chosen by the caller, typically an id taken from a getOneClassifications
     * reply.
     */
    @POST("App_getSecondClassifications.do")
    Observable<GetClassificationParseBean> getSecondClassifications(@Query("token") String token,
                                                                    @Query("pid") String pid);
}
