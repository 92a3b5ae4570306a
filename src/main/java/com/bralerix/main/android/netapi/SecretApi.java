/*
 * Declares the Retrofit calls used for password flows: finding a uid by phone without a token,
 * changing a password, and setting a new one after a forgotten password. The password values are
 * form @Fields in the request body, and the other arguments go in the query string.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * pwdUpdate here takes a String uid and a token. The LoginNetApi version takes a long uid and no
 * token, and both post to the same path.
 */
public interface SecretApi
{
    //获取uid
    @POST("App_getUidByPhone.do")
    Observable<LoginBean> getUidByPhone(@Query("phone") String  mobile);

    // 修改密码
    @FormUrlEncoded
    @POST("App_pwdUpdate.do")
    Observable<UserCountBean> pwdUpdate(@Query("token") String  token, @Query("uid") String uid,
                                        @Field("password") String password, @Field("newpassword") String newPassword);

    // 忘记密码时设置新密码
    @FormUrlEncoded
    @POST("App_pwdUpdateForget.do")
    Observable<UserCountBean> pwdUpdateForget(@Query("phone") String  mobile, @Field("newpassword") String newPassword);
}
