/*
 * Declares the Retrofit endpoints for ballots: creating them, voting, comments and replies,
 * collecting, and the list feeds. Every method returns an RxJava Observable of a parsed bean, and
 * nothing is sent until a caller subscribes, usually through a NetSubscriber. Arguments go into
 * the URL query string under the names given in each @Query. Each path is resolved against the
 * base URL of whichever Retrofit instance creates the interface. Most calls carry a token, and
 * many also carry a uid. The list endpoints page with current and pagesize.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.AddBadTalkBean;
import com.bralerix.main.android.databean.AddBadTalkPBean;
import com.bralerix.main.android.databean.AddGoodTalkBean;
import com.bralerix.main.android.databean.AddGoodTalkPBean;
import com.bralerix.main.android.databean.AddOptionBean;
import com.bralerix.main.android.databean.CollectBean;
import com.bralerix.main.android.databean.GetAllOptionBean;
import com.bralerix.main.android.databean.JoinOptionBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.netparsebean.AddBallotParseBean;
import com.bralerix.main.android.netparsebean.BallotBestParseBean;
import com.bralerix.main.android.netparsebean.CollectBallotParseBean;
import com.bralerix.main.android.netparsebean.GetAllAnswerByBallotParseBean;
import com.bralerix.main.android.netparsebean.GetBallotDetailParseBean;
import com.bralerix.main.android.netparsebean.GetBeforeBallotUserParseBean;
import com.bralerix.main.android.netparsebean.GetCollectBallotParseBean;
import com.bralerix.main.android.netparsebean.GetHotBallotParseBean;
import com.bralerix.main.android.netparsebean.GetOtherCommentParseBean;
import com.bralerix.main.android.netparsebean.GetThreeHostCommentParseBean;
import com.bralerix.main.android.netparsebean.GetisAnwerParseBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BallotApi
{
    // 内容提交接口
    @POST("App_addBallot.do")
    Observable<AddBallotParseBean> addBallot(@Query("uid") String uid, @Query("classifyid") String classifyid,
                                             @Query("head") String head, @Query("depict") String depict,
                                             @Query("tags") String tags, @Query("data") String data,
                                             @Query("type") int type, @Query("choicecontent") String choiceContent,
                                             @Query("picurl") String picurl, @Query("choicetype") String choiceType,
                                             @Query("endtime") String endtime, @Query("note1") String note1,
                                             @Query("token") String token);

    /**
     * The int type is sent unchanged as the type query parameter. The reply parses into
     * AddGoodTalkBean, while addGoodTalk below parses its reply into UserCountBean.
     */
    @POST("App_addGoodReply.do")
    Observable<AddGoodTalkBean> addGoodReply(@Query("uid") String uid, @Query("ballotid") String ballotid,
                                             @Query("token") String token, @Query("type") int type);
    // 添加好评留言
    @POST("App_addGoodTalk.do")
    Observable<UserCountBean> addGoodTalk(@Query("uid") String uid, @Query("id") String id,
                                          @Query("token") String token, @Query("type") int type);

    /**
     * This call and the three that follow send no query parameters at all, not even a token. Each
     * reply parses into the bean named in its return type.
     */
    @POST("App_addBadTalk.do")
    Observable<AddBadTalkBean> addBadTalk();

    @POST("App_addBadTalkP.do")
    Observable<AddBadTalkPBean> addBadTalkP();

    @POST("App_addOption.do")
    Observable<AddOptionBean> addOption();

    @POST("App_addGoodTalkP.do")
    Observable<AddGoodTalkPBean> addGoodTalkP();

    /**
     * Both the token and the ballot id are required by this signature. The reply is read as a
     * generic UserCountBean.
     */
    @POST("App_closeBallot.do")
    Observable<UserCountBean> closeBallot(@Query("token") String token, @Query("ballotid") String ballotid);

    /**
     * Overload of closeBallot that posts to the same path with an empty query string. Java accepts
     * the overload only because the parameter list differs from the one above.
     */
    @POST("App_closeBallot.do")
    Observable<UserCountBean> closeBallot();

    /**
     * The reply text travels in the URL query as replycontent. Long or non-ASCII text is
     * percent-encoded by Retrofit before sending.
     */
    @POST("App_addTalkReply.do")
    Observable<UserCountBean> addTalkReply(@Query("uid") String uid, @Query("id") String id,
                                           @Query("token") String token, @Query("replycontent") String replyContent);

    /**
     * The comment text is sent as content and the target ballot as ballotid. The result is only a
     * UserCountBean, so the posted comment is not returned.
     */
    @POST("App_joinTalk.do")
    Observable<UserCountBean> joinTalk(@Query("ballotid") String ballotid, @Query("uid") String uid,
                                       @Query("token") String token, @Query("content") String content);

    /**
     * Needs only the token, so the result does not depend on a uid.
     */
    @POST("App_getBestBallot.do")
    Observable<BallotBestParseBean> getBestBallot(@Query("token") String token);

    /**
     * Returns the options of one ballot as a GetAllOptionBean. A choice id for joinOption can be
     * taken from that reply.
     */
    @POST("App_getAllOption.do")
    Observable<GetAllOptionBean> getAllOption(@Query("ballotid") String ballotid, @Query("token") String token);

    // 投票详情页
    @POST("App_BallotDetails.do")
    Observable<GetBallotDetailParseBean> getBallotDetails(@Query("ballotid") String ballotid,
                                                          @Query("uid") String uid, @Query("token") String token);

    /**
     * This feed, and the recommend and new feeds below, all parse into GetHotBallotParseBean. One
     * result handler type therefore fits all three.
     */
    @POST("App_getHotBallot.do")
    Observable<GetHotBallotParseBean> getHotBallot(@Query("token") String token, @Query("uid") String uid);

    /**
     * Has the same token and uid signature as getHotBallot and differs only in path.
     */
    @POST("App_getRecommendBallot.do")
    Observable<GetHotBallotParseBean> getRecommendBallot(@Query("token") String token, @Query("uid") String uid);

    /**
     * Has the same signature again as getHotBallot, posting to App_getNewBallot.do.
     */
    @POST("App_getNewBallot.do")
    Observable<GetHotBallotParseBean> getNewBallot(@Query("token") String token, @Query("uid") String uid);

    @POST("App_getAllBallot.do")
    Observable<GetHotBallotParseBean> getAllBallot(@Query("token") String token,
                                                   @Query("current") int current, @Query("pagesize") int pagesize);

    /**
     * Here pagesize comes before current, the reverse of getAllBallot. So getByClassifyBallot(id,
     * 20, 1, token, uid) sends pagesize=20&current=1, and swapping the two ints silently swaps the
     * page and the page size.
     */
    @POST("App_getByClassifyBallot.do")
    Observable<GetHotBallotParseBean> getByClassifyBallot(@Query("classifyId") String classifyId,
                                                          @Query("pagesize") int pagesize, @Query("current") int current,
                                                          @Query("token") String token, @Query("uid") String uid);

    // 投票详情，加载前三评论
    @POST("App_getThreeHostComment.do")
    Observable<GetThreeHostCommentParseBean> getThreeHostComment(@Query("uid") String uid,
                                                                        @Query("ballotid") String ballotid,
                                                                        @Query("token") String token);

    // 加载更多评论
    @POST("App_getOtherComment.do")
    Observable<GetOtherCommentParseBean> getOtherComment(@Query("uid") String uid,
                                                                @Query("ballotid") String ballotid,
                                                                @Query("token") String token,
                                                                @Query("current") int current,
                                                                @Query("pagesize") int pagesize);

    // 收藏
    @POST("App_collectBallot.do")
    Observable<CollectBallotParseBean> collectBallot(@Query("ballotid") String ballotid, @Query("token") String token, @Query("uid") String uid);

    /**
     * The Java parameter topic is sent under the query name ballotid. The reply parses into
     * CollectBean rather than a parse bean.
     */
    @POST("App_isCollectBallot.do")
    Observable<CollectBean> isCollectBallot(@Query("uid") String uid, @Query("ballotid") String topic,
                                                  @Query("token") String token);

    /**
     * As in isCollectBallot, topic is sent as ballotid. Only uid, ballotid and token are sent.
     */
    @POST("App_isAnwer.do")
    Observable<GetisAnwerParseBean> isAnwer(@Query("uid") String uid, @Query("ballotid") String topic, @Query("token") String token);

    /**
     * Takes only uid and token with no ballot id, so the reply covers the user as a whole.
     */
    @POST("App_beforeBallotUser.do")
    Observable<GetBeforeBallotUserParseBean> beforeBallotUser(@Query("uid") String uid, @Query("token") String token);

    // 投票添加答案（参加投票）
    @POST("App_joinOption.do")
    Observable<JoinOptionBean> joinOption(@Query("ballotid") String ballotid, @Query("choiceid") String choiceid,
                                          @Query("uid") String uid, @Query("token") String token);

    /**
     * No uid is sent, so the answers returned are the same for whichever user asks.
     */
    @POST("App_getAllAnswerByBallot.do")
    Observable<GetAllAnswerByBallotParseBean> getAllAnswerByBallot(@Query("ballotid") String ballotid, @Query("token") String token);

    // 收藏列表
    @POST("App_getCollectBallot.do")
    Observable<GetCollectBallotParseBean> getCollectBallot(@Query("token") String token, @Query("uid") String uid);
}
