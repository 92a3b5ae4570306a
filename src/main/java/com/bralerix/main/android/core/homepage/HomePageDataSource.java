/*
 * Issues the home page network requests. Each public method builds query parameters through
 * CommonParams, calls the matching HomeApi endpoint and applies responseTransformer from
 * RxApiHelper. It returns the observable without subscribing, so nothing is sent until a caller
 * subscribes. The HomeApi service is created from the base Retrofit on first use and reused after
 * that. The three paged feeds take a maxStarttime cursor that is sent only when positive.
 */
package com.bralerix.main.android.core.homepage;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.databean.HomePageThirdBean;
import com.bralerix.main.android.databean.info.HomePageTopicResponse;
import com.bralerix.main.android.databean.info.LottoNoticeResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.HomeApi;
import com.bralerix.main.android.util.CommonParams;

import java.util.List;

import rx.Observable;

public class HomePageDataSource extends RxApiHelper {
    private HomeApi service;

    private HomeApi getService() {
        if (service == null) {
            service = ApiClient.getBaseRetrofit().create(HomeApi.class);
        }
        return service;
    }

    /**
     * Banners and the lottery notice need only the base parameters and no paging.
     */
    public Observable<List<HomePageBannerItemBean>> getBanners() {
        Observable<List<HomePageBannerItemBean>> observable = getService().getFocusBanners(CommonParams.baseParams()).compose(
                responseTransformer());
        return observable;
    }

    /**
     * Topics page by page and count; the old and third feeds below pass only the page.
     */
    public Observable<HomePageTopicResponse> getTopics(int page, int count, long maxStarttime) {
        ArrayMap<String, String> arrayMap = addMaxStartTime(CommonParams.pageCountParams(page, count), maxStarttime);
        Observable<HomePageTopicResponse> observable = getService().getTopics(arrayMap)
                .compose(responseTransformer());
        return observable;
    }

    public Observable<List<HomePageOldVoteBean>> getOldVotes(int page, long maxStarttime) {
        ArrayMap<String, String> arrayMap = addMaxStartTime(CommonParams.pageParams(page), maxStarttime);
        Observable<List<HomePageOldVoteBean>> observable = getService().getDiscoverBallots(arrayMap)
                .compose(responseTransformer());
        return observable;
    }

    public Observable<List<HomePageThirdBean>> getThirdVotes(int page, long maxStarttime) {
        ArrayMap<String, String> arrayMap = addMaxStartTime(CommonParams.pageParams(page), maxStarttime);
        Observable<List<HomePageThirdBean>> observable = getService().getSpiderBallots(arrayMap)
                .compose(responseTransformer());
        return observable;
    }

    public Observable<LottoNoticeResponse.InfoBean> getNotice() {
        Observable<LottoNoticeResponse.InfoBean> observable = getService().getLotteryNotices(
                CommonParams.baseParams()).compose(responseTransformer());
        return observable;
    }

    /**
     * Mutates and returns the same map: a cursor of 0, as every refresh in HomePagePresenter sets,
     * leaves the parameter out, while 1500 is added as the string "1500".
     */
    private ArrayMap<String, String> addMaxStartTime(ArrayMap<String, String> params, long maxStarttime) {
        if (maxStarttime > 0L) {
            params.put("maxStarttime", String.valueOf(maxStarttime));
        }
        return params;
    }
}
