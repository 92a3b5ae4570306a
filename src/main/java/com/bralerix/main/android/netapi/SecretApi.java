package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SecretApi
{
    //获取uid
    @POST("App_getUidByPhone.do")
    Observable<LoginBean> getUidByPhone(@Query("phone") String  mobile);

    // 修改密码
    @POST("App_pwdUpdate.do")
    Observable<UserCountBean> pwdUpdate(@Query("token") String  token, @Query("uid") String uid,
                                        @Query("password") String password, @Query("newpassword") String newPassword);

    // 忘记密码时设置新密码
    @POST("App_pwdUpdateForget.do")
    Observable<UserCountBean> pwdUpdateForget(@Query("phone") String  mobile, @Query("newpassword") String newPassword);
}
