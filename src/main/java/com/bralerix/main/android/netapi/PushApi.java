/*
 * Declares one Retrofit POST to App_pushOnOff.do that sends token, type and status and parses a
 * UserCountBean.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.UserCountBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PushApi
{
    @POST("App_pushOnOff.do")
    Observable<UserCountBean> pushOnfff(@Query("token") String token, @Query("type") int type, @Query("status") int status);
}
