/*
 * Declares raw Retrofit calls for many of the same endpoints as the typed interfaces. Almost every
 * method returns Call<ResponseBody>, so nothing is parsed into a bean and the caller reads the
 * body text itself. A Call must be run explicitly with execute or enqueue, and can be run once
 * unless cloned. The one exception is test(), which returns an Observable of BaseDataBean.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.base.BaseDataBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TestNetApi
{
    /**
     * Same path and token as BallotApi.getBestBallot, but the reply is returned as an unparsed
     * ResponseBody.
     */
    @POST("App_getBestBallot.do")
    Call<ResponseBody> getJsonData(@Query("token") String token);

    @FormUrlEncoded
    @POST("App_login.do")
    Call<ResponseBody> getLoginJsonData(@Query("mobile") String mobile, @Field("password") String password);

    @POST("App_getUserInfo.do")
    Call<ResponseBody> getUserInfo(@Query("token") String token, @Query("uid") String uid);

    /**
     * Mirrors UserInfoApi.fllowApple, sending the fromUid and toUid query names unchanged.
     */
    @POST("App_fllowApple.do")
    Call<ResponseBody> fllowApple(@Query("token") String token, @Query("fromUid") String fromUid,
                                    @Query("toUid")String toUid);

    /**
     * The Java method is named fllowcancel while the path is App_fllowCannel.do. The path string
     * decides what is requested.
     */
    @POST("App_fllowCannel.do")
    Call<ResponseBody> fllowcancel(@Query("token") String token, @Query("fromUid") String fromUid,
                                            @Query("toUid")String toUid);

    /**
     * Mirrors UserInfoApi.getUserDetails, returning the raw body.
     */
    @POST("App_getUserDetails.do")
    Call<ResponseBody> getUserDetails(@Query("token") String token, @Query("uid") String uid);

    // 我的投票
    @POST("App_getMyJoinBallot.do")
    Call<ResponseBody> getMyJoinBallot(@Query("pagesize") int pagesize,@Query("current") int current,
                                        @Query("token") String token, @Query("uid") String uid);
    // 收藏列表
    @POST("App_getCollectBallot.do")
    Call<ResponseBody> getCollectBallot(@Query("pagesize") int pagesize,@Query("current") int current,
                                      @Query("token") String token, @Query("uid") String uid);
    // 我的粉丝
    @POST("App_getMyFansPerson.do")
    Call<ResponseBody> getMyFansPerson(@Query("pagesize") int pagesize,@Query("current") int current,
                                        @Query("token") String token, @Query("uid") String uid);
    // 我关注的人
    @POST("App_getMyConcernPerson.do")
    Call<ResponseBody> getMyConcernPerson(@Query("pagesize") int pagesize,@Query("current") int current,
                                           @Query("token") String token, @Query("uid") String uid);

    @POST("App_getHotKol.do")
    Call<ResponseBody> getKolJsonData(@Query("token") String token, @Query("uid") String uid);

    /**
     * third is an int here, while LoginNetApi.thirdLoginVerify sends it as a String. Both become
     * the same query text, for example third=1.
     */
    @POST("App_validateExistThird.do")
    Call<ResponseBody> thirdLoginVerify(@Query("third") int third, @Query("returnid") String returnid);

    @POST("App_getNewBallot.do")
    Call<ResponseBody> getNewBallot(@Query("token") String token, @Query("uid") String uid);

    /**
     * Arguments follow the same pagesize-before-current order as BallotApi.getByClassifyBallot.
     */
    @POST("App_getByClassifyBallot.do")
    Call<ResponseBody> getByClassifyBallot(@Query("classifyId") String classifyId,
                                           @Query("pagesize") int pagesize, @Query("current") int current,
                                           @Query("token") String token, @Query("uid") String uid);

    /**
     * The path has no App_ prefix, unlike the others, and the method sends only auth_code with no
     * token.
     */
    @POST("getALiUserInfo.do")
    Call<ResponseBody> getALiUserInfo(@Query("auth_code")String authCode);

    /**
     * This call and the two below send only a uid, matching the ValidateApi methods of the same
     * paths.
     */
    @POST("App_getValidateBallot.do")
    Call<ResponseBody> getValidateBallot(@Query("uid") String uid);

    @POST("App_getValidateFollow.do")
    Call<ResponseBody> getValidateFollow(@Query("uid") String uid);

    @POST("App_getOtherFollow.do")
    Call<ResponseBody> getOtherFollow(@Query("uid") String uid);

    /**
     * Same parameters as SettingNetApi.pushGetStatus.
     */
    @POST("App_pushGetStatus.do")
    Call<ResponseBody> pushGetStatus(@Query("token") String token, @Query("uid") String uid,
                                     @Query("type") int type);

    /**
     * Sends only ballotid, with no token or uid, to the Hfive_ballotDetail.do path.
     */
    @POST("Hfive_ballotDetail.do")
    Call<ResponseBody> getH5Url(@Query("ballotid") String ballotid);

    @GET
    Observable<BaseDataBean> test();

    /**
     * Same query names as UserInfoApi.commitMyFeedBack. The feedback text travels in the URL as
     * content.
     */
    @POST("App_commitMyFeedBack.do")
    Call<ResponseBody> commitMyFeedBack(@Query("content") String content, @Query("phone") String phone,
                                           @Query("token") String token, @Query("uid") String uid);

    @POST("App_isCollectBallot.do")
    Call<ResponseBody> isCollectBallot(@Query("ballotid") String ballotid, @Query("token") String token,
                                         @Query("uid") String uid);

    @POST("App_joinTalk.do")
    Call<ResponseBody> joinTalk(@Query("ballotid") String ballotid, @Query("uid") String uid,
                                @Query("token") String token, @Query("content") String content);

    /**
     * Arguments follow uid, ballotid, token, current, pagesize, the same order as
     * BallotApi.getOtherComment.
     */
    @POST("App_getOtherComment.do")
    Call<ResponseBody> getOtherComment(@Query("uid") String uid,
                                       @Query("ballotid") String ballotid,
                                       @Query("token") String token,
                                       @Query("current") int current,
                                       @Query("pagesize") int pagesize);
}
