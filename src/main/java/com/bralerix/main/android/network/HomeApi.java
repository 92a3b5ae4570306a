/*
 * Retrofit interface for the home page: focus banners, topics, discover ballots, spider ballots
 * and lottery notices. Each is a form post whose whole body comes from the caller's map.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.HomePageBannerResponse;
import com.bralerix.main.android.databean.info.HomePageThirdResponse;
import com.bralerix.main.android.databean.info.HomePageTopicResponse;
import com.bralerix.main.android.databean.info.HomePageVotesResponse;
import com.bralerix.main.android.databean.info.LottoNoticeResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeApi {

    @FormUrlEncoded
    @POST("adwords/focusList.do")
    Observable<HomePageBannerResponse> getFocusBanners(@FieldMap Map<String, String> paramsMap);

    /**
     * These paths begin with app/ while focusList does not, and each resolves against the base URL
     * of the Retrofit this interface is built on; on the app/ client they would become app/app/.
     */
    @FormUrlEncoded
    @POST("app/ballot/getTopic.do")
    Observable<HomePageTopicResponse> getTopics(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("app/ballot/discover.do")
    Observable<HomePageVotesResponse> getDiscoverBallots(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("app/ballot/spiderBallot.do")
    Observable<HomePageThirdResponse> getSpiderBallots(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("app/lottery/getLotteryNotice.do")
    Observable<LottoNoticeResponse> getLotteryNotices(@FieldMap Map<String, String> paramsMap);
}
