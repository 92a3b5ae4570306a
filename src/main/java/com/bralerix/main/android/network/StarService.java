/*
 * Declares the star-scout endpoints: entering a stage, unlocking cards, dialog text, the user's
 * own and the newest star lists, personal tags, the character analysis and the archive. All are
 * form-encoded POSTs that send uid and token as body fields, with paging or type fields added
 * where a call needs them. Results parse into the listed response types, and intoStar uses the
 * bare BaseResponseBean.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.databean.info.PlayStaArchiveTestResponse;
import com.bralerix.main.android.databean.info.PlayStarAnalysisResponse;
import com.bralerix.main.android.databean.info.PlayStarDialogResponse;
import com.bralerix.main.android.databean.info.PlayStarMyTestResponse;
import com.bralerix.main.android.databean.info.PlayStarNewTestResponse;
import com.bralerix.main.android.databean.info.PlayStarTagsResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The paged calls send different fields. getMyStars sends only currentPage, while getNewestStars
 * also sends pageSize, an int maxId and a long maxStarttime, so a caller fetching more pages must
 * supply all of them. Path strings are appended to the Retrofit base URL exactly as written,
 * letter case included, so each must match the server's path verbatim. The Java parameter name
 * current is sent under the key currentPage, and starTime under maxStarttime.
 */
public interface StarService {

    /**
     * 闯关
     * @param uid user id
     * @param token token
     * @return 闯关提示信息
     */
    @FormUrlEncoded
    @POST("star/intoStar.do")
    Observable<BaseResponseBean> intoStar(@Field("uid") String uid, @Field("token") String token);

    /**
     * 解锁更多卡片
     * @param uid user id
     * @param token token
     * @param type 60或2大卡片价格
     */
    @FormUrlEncoded
    @POST("character/unlocKcard.do")
    Observable<NetInfoResponse> unlockCard(@Field("uid") String uid, @Field("token") String token, @Field("type") int type);

    /**
     * 获取星语
     * @param uid user id
     * @param token token
     * @return 星语
     */
    @FormUrlEncoded
    @POST("starman/getStartmanSay.do")
    Observable<PlayStarDialogResponse> getStarDialog(@Field("uid") String uid, @Field("token") String token);

    /**
     * 我的星探牌
     */
    @FormUrlEncoded
    @POST("star/getMyStarList.do")
    Observable<PlayStarMyTestResponse> getMyStars(@Field("uid") String uid, @Field("token") String token, @Field("currentPage") int current);

    /**
     * 发掘新星
     */
    @FormUrlEncoded
    @POST("star/getNeweastStarList.do")
    Observable<PlayStarNewTestResponse> getNewestStars(@Field("uid") String uid, @Field("token") String token, @Field("currentPage") int current, @Field("pageSize") int pageSize, @Field("maxId") int maxId, @Field("maxStarttime") long starTime);

    /**
     * 获取可抽卡的数量
     */
    @FormUrlEncoded
    @POST("character/getMyCharacterPersonaltag.do")
    Observable<PlayStarTagsResponse> getMyPersonalTags(@Field("uid") String uid, @Field("token") String token);

    /**
     * 获取星探人格分析
     */
    @FormUrlEncoded
    @POST("character/getCharacterExplain.do")
    Observable<PlayStarAnalysisResponse> getCharacterAnalysis(@Field("uid") String uid, @Field("token") String token);

    /**
     * 星探档案列表
     * @param uid user id
     * @param token token
     * @return 星探档案
     */
    @FormUrlEncoded
    @POST("star/characterBallotList.do")
    Observable<PlayStaArchiveTestResponse> getCharacterArchive(@Field("uid") String uid, @Field("token") String token);
}
