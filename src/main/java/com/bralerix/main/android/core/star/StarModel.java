/*
 * Wraps StarPointService calls for the star feature: ranking, dynamic feed, word-cloud tags,
 * catch-star info, and two pick actions. The four fetches pass through RxApiHelper's
 * responseTransformer, while the two pick calls use ioTransformer instead. Each method returns the
 * Observable for the caller to subscribe to. The Retrofit service is created on first use and kept
 * per instance.
 */
package com.bralerix.main.android.core.star;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.CatchStarInfoBean;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.databean.info.CatchSingleStarResponese;
import com.bralerix.main.android.databean.info.CatchStarEnergyResponse;
import com.bralerix.main.android.databean.info.StarDynamicResponse;
import com.bralerix.main.android.databean.info.StarRankResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.StarPointService;
import com.bralerix.main.android.util.CommonParams;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class StarModel extends RxApiHelper {

    private static StarModel instance = null;

    private StarModel() {
    }

    public static StarModel getInstance() {
        instance = new StarModel();
        return instance;
    }

    private StarPointService api;

    /**
     * Creates the Retrofit service on first use and reuses it for later calls on this instance.
     */
    private StarPointService getApi() {
        if (api == null) {
            api = ApiClient.getBaseRetrofit().create(StarPointService.class);
        }
        return api;
    }

    /**
     * 获取排行榜
     */
    public Observable<StarRankResponse> getStarRank(ArrayMap<String,String> params) {
        return getApi().getPointRanking(params)
                .compose(responseTransformer());
    }

    /**
     * 获取动态列表
     */
    public Observable<StarDynamicResponse> getStarDynamic(ArrayMap<String,String> params) {
        return getApi().getNewDynamics(params)
                .compose(responseTransformer());
    }

    /**
     * 获取词云
     */
    public Observable<List<TagBean>> getTags(ArrayMap<String, String> params) {
        return getApi().getAllPersonalTags(params)
                .compose(responseTransformer());
    }

    /**
     * 获取抓星星信息
     */
    public Observable<CatchStarInfoBean> getCatchStar(Map<String, String> params) {
        return getApi().getPointCenterData(params)
                .compose(responseTransformer());
    }

    /**
     * 抓星星
     */
    public Observable<CatchSingleStarResponese> getCatchSingleStar(Map<String, String> params) {
        // Composed with ioTransformer rather than responseTransformer, unlike the fetches above,
        // and returns the CatchSingleStarResponese type as declared.
        return getApi().pickPoint(params)
                .compose(ioTransformer());
    }

    public Observable<CatchStarEnergyResponse> getCatchEnergy() {
        // Takes no caller params; the request map comes from CommonParams.create(), and the result
        // also goes through ioTransformer.
        return getApi().pickBall(CommonParams.create())
                .compose(ioTransformer());
    }
}
