/*
 * Declares a single Retrofit POST that sends the token as a query parameter and delivers the reply
 * parsed as a GetBadWordBean.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.GetBadWordBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BadWordApi
{
    @POST("App_getBadWord.do")
    Observable<GetBadWordBean> getBadWord(@Query("token")String token);
}
