/*
 * Declares the Retrofit calls for login, registration, third-party login and binding, SMS checks
 * and password changes. Each returns an RxJava Observable of LoginBean, UserCountBean or
 * EditUserBean. Methods that send a password are marked @FormUrlEncoded, so the password goes in
 * the form body as a @Field while the other arguments stay in the URL query. Calls that exist
 * before a login carry no token, and editUser and getUidByPhone send one.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.EditUserBean;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginNetApi
{
    // 登陆验证
    @POST("App_validateExistThird.do")
    Observable<LoginBean> thirdLoginVerify(@Query("third") String  third, @Query("returnid") String returnid);

    @FormUrlEncoded
    @POST("App_register.do")
    Observable<UserCountBean> register(@Query("nickname") String nickname, @Field("password") String password,
                                       @Query("phone") String phone, @Query("note1") String note1);

    /**
     * Sends only the mobile number, without a token.
     */
    @POST("App_loginOut.do")
    Observable<UserCountBean> loginOut(@Query("mobile") String mobile);

    /**
     * No parameters are declared, so the request carries no user, token or password.
     */
    @POST("App_editPwd.do")
    Observable<UserCountBean> editPwd();

    // 编辑资料
    @POST("App_editUser.do")
    Observable<EditUserBean> editUser(@Query("token") String token, @Query("nickname")String nickname,
                                      @Query("credentials")String credentials, @Query("sex")String sex,
                                      @Query("headpicurl")String headpicurl, @Query("experience")String experience,
                                      @Query("credentialstype")String credentialstype, @Query("tradepass")String tradepass);

    // 登陆
    @FormUrlEncoded
    @POST("App_login.do")
    Observable<LoginBean> login(@Query("mobile") String  mobile, @Field("password") String password);

    // 三方注册
    @POST("App_thirdRegister.do")
    Observable<UserCountBean> thirdRegister(@Query("nickname") String  nickname, @Query("phone") String phone,
                                    @Query("third") int third, @Query("returnid") String returnid);

    /**
     * Posts to the same path as thirdRegister, but third is a String here and the parameter order
     * differs. thirdLoginBind(n, p, "id", "1") sends returnid=id&third=1.
     */
    @POST("App_thirdRegister.do")
    Observable<UserCountBean> thirdLoginBind(@Query("nickname") String  nickname, @Query("phone") String phone,
                                            @Query("returnid") String returnid, @Query("third") String third);

    // 验证码校验
    @POST("App_validateSms.do")
    Observable<UserCountBean> validateSms(@Query("mobile") String  mobile, @Query("smsCode") String smsCode);

    // 根据手机号获取uid
    @POST("App_getUidByPhone.do")
    Observable<LoginBean> getUidByPhone(@Query("phone") String  mobile,@Query("token") String token);

    // 修改密码
    @FormUrlEncoded
    @POST("App_pwdUpdate.do")
    Observable<UserCountBean> pwdUpdate(@Query("uid") long uid, @Field("password") String oldPwd, @Field("newpassword") String newPwd);
}
