/*
 * Declares the Retrofit calls that set and read a push switch. The type selects the switch, and
 * both calls send token and uid.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.UserCountBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 推送设置接口
 */
public interface SettingNetApi
{
    @POST("App_pushOnOff.do")
    Observable<UserCountBean> pushOnOff(@Query("type") int type, @Query("status") int status,
                                    @Query("token") String token, @Query("uid") String uid);

    // 获取推送设置
    @POST("App_pushGetStatus.do")
    Observable<UserCountBean> pushGetStatus(@Query("token") String token, @Query("uid") String uid,
                                            @Query("type") int type);
}
