package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.UserCountResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both calls send their parameters in the query string. The argument order differs: setPushStatus
 * takes type, status, token, uid, while getPushStatus takes token, uid, type.
 */
public interface PushService {

    /**
     * 设置推送状态
     * @param type 类型
     * @param status 状态
     * @param token token
     * @param uid 用户id
     * @return 设置推送状态结果
     */
    @POST("App_pushOnOff.do")
    Observable<UserCountResponse> setPushStatus(@Query("type") int type, @Query("status") int status, @Query("token") String token, @Query("uid") String uid);

    /**
     * 获取推送状态
     * @param token token
     * @param uid 用户id
     * @param type 类型
     * @return 推送状态
     */
    @POST("App_pushGetStatus.do")
    Observable<UserCountResponse> getPushStatus(@Query("token") String token, @Query("uid") String uid, @Query("type") int type);

}
