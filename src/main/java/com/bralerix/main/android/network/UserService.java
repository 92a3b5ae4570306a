/*
 * Declares the user-account endpoints: follow lists and follow state, profile edits, feedback,
 * sign-in, the dictionary and detail lookups. Most methods are POSTs that put every argument in
 * the URL query. signIn, getSignInInfo and updateUserBirthday are form-encoded and send body
 * fields instead. Three methods target "user/updateUser.do": updateUserInfo,
 * updateUserWithBirthday, which adds birthday, and updateUserBirthday, which sends only token,
 * uid, birthday and note2 as a form body. The annotation value, not the Java parameter name,
 * decides the key the server receives.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.GetMineUserResponse;
import com.bralerix.main.android.databean.GetOtherUserInfoResponse;
import com.bralerix.main.android.databean.GetUserDetailParseResponse;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.DoSignInResponse;
import com.bralerix.main.android.databean.info.IsConcernInfo;
import com.bralerix.main.android.databean.info.SignInInfoResponse;
import com.bralerix.main.android.databean.info.StartManInfo;
import com.bralerix.main.android.databean.info.UserDicInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The follow calls use different keys: followUser and unfollowUser send fromUid and toUid, while
 * isConcern sends fromuser and touser. In getUserInfo the argument otherUid goes out under the key
 * "uid", so that request carries the other user's id rather than the caller's. getUserDetails
 * sends both uid and otherUid.
 */
public interface UserService {

    /**
     * 获取我关注的人
     *
     * @param pagesize   分页大小
     * @param current    页数
     * @param token      token
     * @param uid        uid
     * @return Observable<GetMineUserResponse>
     */
    @POST("App_getMyConcernPerson.do")
    Observable<GetMineUserResponse> getMyConcernPersons(@Query("pagesize") int pagesize, @Query("current") int current, @Query("token") String token, @Query("uid") String uid);

    /**
     * 获取他人详细信息
     *
     * @param otherUid 他人uid
     */
    @POST("App_getUserInfo.do")
    Observable<GetOtherUserInfoResponse> getUserInfo(@Query("token") String token, @Query("uid") String otherUid);

    /**
     * 关注用户
     *
     * @param fromuser fromuser
     * @param touser   touser
     * @param token    token
     */
    @POST("user/followUser.do")
    Observable<UserCountResponse> followUser(@Query("token") String token, @Query("fromUid") String fromuser, @Query("toUid") String touser);

    /**
     * 编辑用户信息
     *
     * @param headpicurl 头像
     * @param note2      banner图片
     */
    @POST("App_editUser.do")
    Observable<UserCountResponse> editUser(@Query("uid") String uid, @Query("token") String token, @Query("headpicurl") String headpicurl, @Query("note2") String note2);

    /**
     * 更改用户信息
     *
     * @param categoryId 职业
     */
    @POST("user/updateUser.do")
    Observable<NetInfoResponse> updateUserInfo(@Query("uid") String uid, @Query("nickname") String nickName, @Query("phone") String phone,
                                               @Query("credentials") String credentials, @Query("sex") int sex, @Query("experience") int categoryId,
                                               @Query("headpicurl") String imagaUrl, @Query("credentialstype") int credentialstype,
                                               @Query("tradepass") String tradepass, @Query("province") String province, @Query("city") String city,
                                               @Query("district") String district, @Query("note2") String note, @Query("token") String token);

    /**
     * Uses the same path and keys as updateUserInfo, with birthday placed after headpicurl, so
     * callers must pass values in this order. The key experience receives categoryId, and note2
     * receives note. Retrofit leaves a null String query value out of the URL, but int values such
     * as sex and credentialstype are always sent.
     */
    @POST("user/updateUser.do")
    Observable<NetInfoResponse> updateUserWithBirthday(@Query("uid") String uid, @Query("nickname") String nickName, @Query("phone") String phone,
                                                       @Query("credentials") String credentials, @Query("sex") int sex, @Query("experience") int categoryId,
                                                       @Query("headpicurl") String imagaUrl, @Query("birthday") String birthday, @Query("credentialstype") int credentialstype,
                                                       @Query("tradepass") String tradepass, @Query("province") String province, @Query("city") String city, @Query("district") String district,
                                                       @Query("note2") String note, @Query("token") String token);

    /**
     * 意见反馈
     *
     * @param content 意见内容
     * @param phone   手机号
     * @param photos  图片地址
     * @param token   token
     * @param uid     用户id
     */
    @POST("App_commitMyFeedBack.do")
    Observable<NetInfoResponse> commitFeedback(@Query("content") String content, @Query("phone") String phone, @Query("goodsImg") String photos, @Query("token") String token, @Query("uid") String uid);

    /**
     * 获取明星
     *
     * @param token  token
     * @param userId 用户id
     */
    @POST("starman/get_startman.do")
    Observable<StartManInfo> getStarman(@Query("token") String token, @Query("uid") String userId);

    /**
     * 取消关注
     *
     * @param fromuser fromuser
     * @param touser   touser
     * @param token    token
     * @return Observable<UserCountResponse>
     */
    @POST("user/unfollowUser.do")
    Observable<UserCountResponse> unfollowUser(@Query("token") String token,
                                               @Query("fromUid") String fromuser,
                                               @Query("toUid") String touser);

    /**
     * 更新用户生日
     */
    @FormUrlEncoded
    @POST("user/updateUser.do")
    Observable<NetInfoResponse> updateUserBirthday(@Field("token") String token, @Field("uid") String uid, @Field("birthday") String birthday, @Field("note2") String avatarUrl);

    /**
     * 获取用户词典
     */
    @POST("userdictionary/get_userdictionary.do")
    Observable<UserDicInfo> getUserDictionary(@Query("token") String token, @Query("uid") String userId);


    /**
     * Returns IsConcernInfo for the pair of users. Here the token is the last argument, whereas
     * followUser and unfollowUser take it first.
     */
    @POST("App_isConcern.do")
    Observable<IsConcernInfo> isConcern(@Query("fromuser") String fromuser, @Query("touser") String touser, @Query("token") String token);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("app/signin/signin.do")
    Observable<DoSignInResponse> signIn(@Field("token") String token, @Field("uid") String uid);

    /**
     * 获取签到信息
     */
    @FormUrlEncoded
    @POST("app/signin/getMySigninInfo.do")
    Observable<SignInInfoResponse> getSignInInfo(@Field("token") String token, @Field("uid") String uid);

    /**
     * 获取用户详细信息
     */
    @POST("App_getUserDetails.do")
    Observable<GetUserDetailParseResponse> getUserDetails(@Query("token") String token, @Query("uid") String userId, @Query("otherUid") String otherUserId);
}
