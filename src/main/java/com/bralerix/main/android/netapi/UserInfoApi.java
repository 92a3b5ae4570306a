/*
 * Declares the Retrofit calls for user data: editing a profile, looking up a uid by phone, follow
 * state and following, feedback, and paged lists of fans, followed users, joined ballots and
 * collected ballots. Every method returns an RxJava Observable of a parsed bean, with arguments
 * sent as URL query parameters. The four list calls page with pagesize and current in that order,
 * while getFollows pages with page and count instead. Most calls carry the token. The follow calls
 * name the two users fromUid and toUid, and isConcern names them fromuser and touser.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.DataInfoBean;
import com.bralerix.main.android.databean.GetMineUserBean;
import com.bralerix.main.android.databean.GetOtherUserInfoBean;
import com.bralerix.main.android.databean.GetUserDetailParseBean;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.netparsebean.GetFollowParseBean;
import com.bralerix.main.android.netparsebean.GetHotBallotParseBean;
import com.bralerix.main.android.netparsebean.IsConcernParseBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * editUser here sends sex, experience and credentialstype as ints and also sends uid, phone and
 * note2. LoginNetApi.editUser posts to the same path with those three as Strings and no uid.
 */
public interface UserInfoApi
{
    /* 用户信息相关接口 */

    // 编辑用户信息接口
    @POST("App_editUser.do")
    Observable<UserCountBean> editUser(@Query("uid") String uid, @Query("nickname") String nickname,
                                       @Query("phone") String phone, @Query("credentials") String credentials,
                                       @Query("sex") int sex, @Query("experience") int experience,
                                       @Query("headpicurl") String headpicurl, @Query("credentialstype") int credentialstype,
                                       @Query("tradepass") String tradepass, @Query("note2") String note2,
                                       @Query("token") String token);

    //根据手机号获取uid
    @POST("App_getUidByPhone.do")
    Observable<LoginBean> getUidByPhone(@Query("token") String token, @Query("phone") String mobile);

    // 获取是否关注
    @POST("App_isConcern.do")
    Observable<IsConcernParseBean> isConcern(@Query("fromuser") String fromuser, @Query("touser") String touser,
                                             @Query("token") String token);

    //点击关注
    @POST("App_fllowApple.do")
    Observable<UserCountBean> fllowApple(@Query("token") String token, @Query("fromUid") String fromUid,
                                         @Query("toUid")String toUid);

    //点击取消关注
    @POST("App_fllowCannel.do")
    Observable<UserCountBean> fllowCannel(@Query("token") String token, @Query("fromUid") String fromUid,
                                          @Query("toUid")String toUid);

    //提交反馈信息
    @POST("App_commitMyFeedBack.do")
    Observable<DataInfoBean> commitMyFeedBack(@Query("content") String content, @Query("phone") String phone,
                                              @Query("token") String token, @Query("uid") String uid);

    // 我的粉丝
    @POST("App_getMyFansPerson.do")
    Observable<GetMineUserBean> getMyFansPerson(@Query("pagesize") int pagesize, @Query("current") int current,
                                        @Query("token") String token, @Query("uid") String uid);
    // 我关注的人
    @POST("App_getMyConcernPerson.do")
    Observable<GetMineUserBean> getMyConcernPerson(@Query("pagesize") int pagesize, @Query("current") int current,
                                           @Query("token") String token, @Query("uid") String uid);
    // 我的参与
    @POST("App_getMyJoinBallot.do")
    Observable<GetHotBallotParseBean> getMyJoinBallot(@Query("pagesize") int pagesize, @Query("current") int current,
                                       @Query("token") String token, @Query("uid") String uid);
    // 我的收藏
    @POST("App_getCollectBallot.do")
    Observable<GetHotBallotParseBean> getMyCollectBallot(@Query("pagesize") int pagesize, @Query("current") int current,
                                         @Query("token") String token, @Query("uid") String uid);
    //用户详情
    @POST("App_getUserDetails.do")
    Observable<GetUserDetailParseBean> getUserDetails(@Query("token") String token, @Query("uid") String uid);

    // 用户信息
    @POST("App_getUserInfo.do")
    Observable<GetOtherUserInfoBean> getUserInfo(@Query("token") String token, @Query("uid") String uid);

    /**
     * Paging here uses the query names page and count, not current and pagesize. getFollows(token,
     * uid, 1, 20) sends page=1&count=20.
     */
    @POST("App_getFollows.do")
    Observable<GetFollowParseBean> getFollows(@Query("token") String token, @Query("uid") String uid,
                                              @Query("page") int page, @Query("count") int count);
}
