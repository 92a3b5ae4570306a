/*
 * Retrofit interface for account endpoints: version check, password and SMS login and
 * registration, third-party login and registration, phone binding, startup data and an OAuth
 * identity lookup. The Observable methods are cold through the RxJava call adapter, so nothing is
 * sent until subscription, and each subscription sends a new request. The two Call methods must be
 * executed or enqueued by the caller. @Query values go into the URL query string even on POST,
 * while @Field values go into a form-encoded body.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.GetVersionInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AccountApi {
    @FormUrlEncoded
    @POST("version/getVersion.do")
    Observable<GetVersionInfo> getVersion(@Field("type") int type, @Field("versionVal") int versionVal);

    @FormUrlEncoded
    @POST("App_login.do")
    Observable<LoginResponse> login(@Query("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("App_register.do")
    Observable<UserCountResponse> register(@Query("nickname") String nickname, @Field("password") String password, @Query("phone") String phone, @Query("note1") String note1);

    @POST("login/thirdLogin.do")
    Observable<LoginResponse> loginThird(@Query("userInfo") String userinfo, @Query("platform") String platform, @Query("channel") String channel, @Query("deviceID") String deviceID, @Query("deviceModel") String deviceModel, @Query("version") String version, @Query("sex") int sex, @Query("headpicurl") String headpicurl, @Query("nickname") String nickname);

    @POST("login/phoneLogin.do")
    Observable<LoginResponse> loginByPhone(@Query("mobile") String mobile, @Query("smsCode") String smsCode, @Query("platform") String platform, @Query("channel") String channel, @Query("deviceID") String deviceID, @Query("deviceModel") String deviceModel, @Query("version") String version);

    @POST("register/phoneRegister.do")
    Observable<LoginResponse> registerByPhone(@Query("mobile") String mobile, @Query("smsCode") String smsCode, @Query("nickName") String nickName, @Query("sex") int sex, @Query("birthday") String birthday, @Query("platform") String platform, @Query("channel") String channel, @Query("deviceID") String deviceID, @Query("deviceModel") String deviceModel, @Query("version") String version);

    @POST("login/signLogin.do")
    Observable<LoginResponse> loginSign(@Query("uid") String uid, @Query("token") String token, @Query("code") String code, @Query("platform") String platform, @Query("channel") String channel, @Query("deviceID") String deviceID, @Query("deviceModel") String deviceModel, @Query("version") String version);

    @POST("register/bindPhone.do")
    Observable<NetInfoResponse> bindPhone(@Query("uid") String uid, @Query("token") String token, @Query("phone") String phone, @Query("smsCode") String smsCode);

    @POST("register/thirdRegister.do")
    Observable<LoginResponse> registerThird(@Query("userInfo") String userInfo, @Query("platform") String platform, @Query("channel") String channel, @Query("deviceID") String deviceID, @Query("deviceModel") String deviceModel, @Query("version") String version, @Query("sex") int sex, @Query("headpicurl") String headpicurl, @Query("nickname") String nickname);

    /**
     * Returns the undecoded ResponseBody, so the caller parses it itself and must close it.
     */
    @POST("start/getInits.do")
    Call<ResponseBody> getInitData(@Query("type") int type, @Query("version") String version);

    @GET("oauth2.0/me")
    Call<ResponseBody> getOauthMe(@Query("access_token") String accessToken, @Query("unionid") int unionid);
}
