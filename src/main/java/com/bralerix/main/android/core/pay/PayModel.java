/*
 * Wraps the recharge Retrofit service and exposes its two order calls and its pay-config call as
 * Observables. Each result is passed through the inherited responseTransformer. The service is
 * built from the shared base Retrofit on first use and cached in the api field.
 */
package com.bralerix.main.android.core.pay;

import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.databean.info.RechargeResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.RechargeService;

import java.util.Map;

import rx.Observable;

public class PayModel extends RxApiHelper {

    private RechargeService api;

    /**
     * Creates the service once per PayModel instance and returns the cached one afterwards.
     */
    private RechargeService getApi() {
        if (api == null) {
            api = ApiClient.getBaseRetrofit().create(RechargeService.class);
        }
        return api;
    }

    public Observable<OrderAlipayResponse.InfoBean> createAlipayOrder(Map<String, String> body) {
        return getApi().createAlipayOrder(body).compose(responseTransformer());
    }

    public Observable<OrderWechatPayResponse.InfoBean> createWechatOrder(Map<String, String> body) {
        return getApi().createWechatOrder(body).compose(responseTransformer());
    }

    /**
     * Issues the getPayConfigs request with the given query map.
     */
    public Observable<RechargeResponse> createRecharge(Map<String, String> queries) {
        return getApi().getPayConfigs(queries).compose(responseTransformer());
    }
}
