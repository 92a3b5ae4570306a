/*
 * Retrofit interface for ballot features: recommendation and activity feeds, ballot and knowledge
 * details, voting, creation, sharing, closing, collecting, praise, comments and replies, eggs,
 * answers, point exchange records, and hot and grouped details. Most methods send token and uid as
 * query parameters with an empty POST body. The @FormUrlEncoded ones take a field map of the
 * uid/token shape that getCommonParams builds, plus named fields. Several endpoints appear under
 * two method names with identical parameters, so a change to one endpoint's parameters belongs on
 * both.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.CommentReplyResponse;
import com.bralerix.main.android.databean.GetEggParseResponse;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.ActiveCardListInfos;
import com.bralerix.main.android.databean.info.AddBallotInfo;
import com.bralerix.main.android.databean.info.BallotDetailInfo;
import com.bralerix.main.android.databean.info.CollectBallotInfo;
import com.bralerix.main.android.databean.info.ExchangeRecordResponse;
import com.bralerix.main.android.databean.info.GetAllAnswerByBallotInfo;
import com.bralerix.main.android.databean.info.HotDetailInfo;
import com.bralerix.main.android.databean.info.KnowledgeCardInfo;
import com.bralerix.main.android.databean.info.MultiTestDetailResponse;
import com.bralerix.main.android.databean.info.ReplyCommentInfo;
import com.bralerix.main.android.databean.info.SendCommentResponse;
import com.bralerix.main.android.databean.info.UserCardListInfos;
import com.bralerix.main.android.databean.info.VoteCardListInfos;
import com.bralerix.main.android.databean.info.VoteCommentInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BallotApi {
    /**
     * Sends only a pagesize, with no page index.
     */
    @POST("vt/recommendBallots.do")
    Observable<VoteCardListInfos> recommendBallots(@Query("token") String token, @Query("uid") String uid, @Query("pagesize") int pagesize);

    /**
     * Same path and parameters as getActiveCards.
     */
    @POST("vt/activityList.do")
    Observable<ActiveCardListInfos> listActivityBallots(@Query("token") String token, @Query("uid") String uid, @Query("pagesize") int pagesize);

    @POST("vt/recommendUsers.do")
    Observable<UserCardListInfos> recommendUsers(@Query("token") String token, @Query("uid") String uid, @Query("pagesize") int pagesize);

    /**
     * Same endpoint as getNewBallotDetails, getBallotDetails and FunnyBallotApi's detail call;
     * this variant sends everything in the query string.
     */
    @POST("App_BallotDetails.do")
    Observable<BallotDetailInfo> getBallotDetail(@Query("token") String token, @Query("uid") String uid, @Query("ballotid") String ballotid);

    @POST("knowledge/app/detail.do")
    Observable<KnowledgeCardInfo> getKnowledgeDetail(@Query("token") String token, @Query("uid") String uid, @Query("kid") String kid);

    /**
     * The field-map entries go into the form body while ballotid stays in the URL. A null map key
     * or value makes Retrofit throw when the request is built.
     */
    @FormUrlEncoded
    @POST("App_BallotDetails.do")
    Observable<BallotDetailInfo> getBallotDetails(@FieldMap Map<String, String> fieldMap, @Query("ballotid") String ballotid);

    /**
     * flag is an int and always sent, while a null choiceid is left out of the URL.
     * joinBallotByForm posts to the same endpoint with these values in the form body.
     */
    @POST("ballot/joinBallot.do")
    Observable<NetInfoResponse> joinBallot(@Query("ballotid") String ballotid, @Query("choiceid") String choiceid, @Query("uid") String uid, @Query("token") String token, @Query("flag") int flag);

    @FormUrlEncoded
    @POST("ballot/joinBallot.do")
    Observable<NetInfoResponse> joinBallotByForm(@FieldMap Map<String, String> fieldMap, @Field("ballotid") String ballotid, @Field("choiceid") String choiceid, @Field("flag") int flag);

    /**
     * Takes thirteen query parameters in this exact order, and all go into the URL, so long text
     * such as depict or choicecontent lengthens the request line.
     */
    @POST("App_addBallot.do")
    Observable<AddBallotInfo> createBallot(@Query("uid") String uid, @Query("classifyid") String classifyid, @Query("head") String head, @Query("depict") String depict, @Query("tags") String tags, @Query("data") String data, @Query("type") int type, @Query("choicecontent") String choicecontent, @Query("goodsImg") String goodsImg, @Query("choicetype") String choicetype, @Query("endtime") String endtime, @Query("note1") String note1, @Query("token") String token);

    @POST("App_shareNumExpand.do")
    Observable<NetInfoResponse> shareBallot(@Query("ballotid") String ballotid, @Query("token") String token, @Query("uid") String uid);

    /**
     * Sends only token and ballotid, with no uid.
     */
    @POST("App_closeBallot.do")
    Observable<UserCountResponse> closeBallot(@Query("token") String token, @Query("ballotid") String ballotid);

    @POST("App_collectBallot.do")
    Observable<CollectBallotInfo> collectBallot(@Query("ballotid") String ballotid, @Query("token") String token, @Query("uid") String uid, @Query("type") int type);

    /**
     * The path begins with app/ballot/, so it resolves into that folder of whatever base URL this
     * interface is created on.
     */
    @POST("app/ballot/App_ballotPraise.do")
    Observable<NetInfoResponse> praiseBallot(@Query("token") String token, @Query("uid") String uid, @Query("tid") String tid);

    /**
     * Takes currentPage before pageSize, while listReplies takes them the other way round;
     * positional arguments must follow each signature.
     */
    @POST("comment/commentList.do")
    Observable<VoteCommentInfo> listComments(@Query("token") String token, @Query("uid") String uid, @Query("ballotid") String ballotid, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Takes both the ballot tid and the comment id; deleteReply uses the same order with replyid.
     */
    @POST("comment/delComment.do")
    Observable<NetInfoResponse> deleteComment(@Query("token") String token, @Query("uid") String uid, @Query("tid") String tid, @Query("commentid") String commentid);

    @POST("comment/getReplyByCommentid.do")
    Observable<ReplyCommentInfo> listReplies(@Query("token") String token, @Query("uid") String uid, @Query("commentid") String commentid, @Query("pageSize") int pageSize, @Query("currentPage") int currentPage);

    @POST("comment/addTalkReply.do")
    Observable<CommentReplyResponse> addCommentReply(@Query("uid") String uid, @Query("id") String id, @Query("token") String token, @Query("replycontent") String replycontent);

    @POST("comment/delReply.do")
    Observable<NetInfoResponse> deleteReply(@Query("token") String token, @Query("uid") String uid, @Query("tid") String tid, @Query("replyid") String replyid);

    @POST("App_addGoodTalk.do")
    Observable<UserCountResponse> addGoodComment(@Query("uid") String uid, @Query("id") String id, @Query("token") String token, @Query("type") int type, @Query("flag") int flag);

    /**
     * The comment text is sent as the content query parameter, so it is percent-encoded in the URL
     * rather than carried in a body.
     */
    @POST("comment/joinTalk.do")
    Observable<SendCommentResponse> joinComment(@Query("ballotid") String ballotid, @Query("uid") String uid, @Query("token") String token, @Query("content") String content);

    @POST("activityballot/activityBallotShareNumExpand.do")
    Observable<NetInfoResponse> shareActivityBallot(@Query("token") String token, @Query("uid") String uid, @Query("ballotid") String ballotid);

    @POST("actchoices/shareExpand.do")
    Observable<NetInfoResponse> shareChoice(@Query("token") String token, @Query("uid") String uid, @Query("choicesid") String choicesid);

    @POST("App_addEgg.do")
    Observable<UserCountResponse> addEgg(@Query("uid") String uid, @Query("token") String token, @Query("ballotid") String ballotid, @Query("type") int type, @Query("content") String content, @Query("note1") int note1, @Query("note2") String note2);

    @POST("egg/App_addEggRecord.do")
    Observable<NetInfoResponse> addEggRecord(@Query("ballotid") String ballotid, @Query("eggid") String eggid, @Query("token") String token, @Query("uid") String uid);

    /**
     * Sends ballotid and token only, with no uid.
     */
    @POST("App_getAllAnswerByBallot.do")
    Observable<GetAllAnswerByBallotInfo> fetchBallotAnswers(@Query("ballotid") String ballotid, @Query("token") String token);

    @POST("App_getOneEggByBallotid.do")
    Observable<GetEggParseResponse> getEggByBallot(@Query("token") String token, @Query("uid") String uid, @Query("ballotid") String ballotid);

    /**
     * Annotation order has no effect: this is a form post carrying the map's entries plus
     * currentPage and pageSize as fields.
     */
    @POST("point/listPointExchange.do")
    @FormUrlEncoded
    Observable<ExchangeRecordResponse> listPointExchange(@FieldMap Map<String, String> fieldMap, @Field("currentPage") int currentPage, @Field("pageSize") int pageSize);

    /**
     * ballotid goes into the form body beside the map entries, whereas getBallotDetails keeps it
     * in the URL.
     */
    @FormUrlEncoded
    @POST("ballot/spiderDetail.do")
    Observable<HotDetailInfo> getHotBallotDetail(@FieldMap Map<String, String> fieldMap, @Field("ballotid") String ballotid);

    //获得投票测试详情
    @FormUrlEncoded
    @POST("ballot/group/getBallotGroup.do?")
    Observable<MultiTestDetailResponse> getBallotGroup(@Field("token") String token, @Field("uid") String uid, @Field("tid") String Ballotid);

    // The same endpoints under the names core/cards and core/vote/VoteModel call.
    @POST("vt/activityList.do")
    Observable<ActiveCardListInfos> getActiveCards(@Query("token") String token, @Query("uid") String uid, @Query("pagesize") int pagesize);

    /**
     * Same path and parameters as recommendUsers.
     */
    @POST("vt/recommendUsers.do")
    Observable<UserCardListInfos> getUserCards(@Query("token") String token, @Query("uid") String uid, @Query("pagesize") int pagesize);

    /**
     * Same path and parameters as recommendBallots.
     */
    @POST("vt/recommendBallots.do")
    Observable<VoteCardListInfos> getVoteCards(@Query("token") String token, @Query("uid") String uid, @Query("pagesize") int pagesize);

    /**
     * Same path and parameters as getBallotDetail.
     */
    @POST("App_BallotDetails.do")
    Observable<BallotDetailInfo> getNewBallotDetails(@Query("token") String token, @Query("uid") String uid, @Query("ballotid") String ballotid);

    /**
     * Same path and parameters as getKnowledgeDetail.
     */
    @POST("knowledge/app/detail.do")
    Observable<KnowledgeCardInfo> getKCardDetail(@Query("token") String token, @Query("uid") String uid, @Query("kid") String kid);

    /**
     * Same path and parameters as praiseBallot.
     */
    @POST("app/ballot/App_ballotPraise.do")
    Observable<NetInfoResponse> ballotPraise(@Query("token") String token, @Query("uid") String uid, @Query("tid") String tid);

    /**
     * Same as fetchBallotAnswers, with ballotid before token.
     */
    @POST("App_getAllAnswerByBallot.do")
    Observable<GetAllAnswerByBallotInfo> getAllAnswerByBallot(@Query("ballotid") String ballotid, @Query("token") String token);

}
