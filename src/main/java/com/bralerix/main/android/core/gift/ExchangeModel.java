/*
 * Wraps GoodsService calls for gift exchange: the gift list, tasks, WeChat and Alipay payment
 * orders, free exchange orders and the default address. Each method builds the request, passes it
 * through RxApiHelper's responseTransformer, and returns the Observable for the caller to
 * subscribe to. The service instance is created once and shared by all calls on this model.
 */
package com.bralerix.main.android.core.gift;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.info.AddressResponse;
import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.databean.info.CityStarTaskResponse;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.GoodsService;
import com.bralerix.main.android.util.CommonParams;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ExchangeModel extends RxApiHelper {

    private GoodsService api;

    /**
     * Creates the Retrofit service on first use and reuses it for every later call on this
     * instance.
     */
    private GoodsService getApi() {
        if (api == null) {
            api = ApiClient.getBaseRetrofit().create(GoodsService.class);
        }
        return api;
    }

    /**
     * 获取礼物列表
     */
    public Observable<List<GiftBean>> getGiftList() {
        return getApi().getHotGoods().compose(responseTransformer());
    }


    /**
     * 获取角色任务
     */
    public Observable<CityStarTaskResponse> getCityStarTasks() {
        // Reads the session's static uid and token at call time, so the request uses whatever
        // session is current then.
        return getApi()
                .getTaskInfo(UserSession.uid, UserSession.token)
                .compose(responseTransformer());
    }

    /**
     * 生成支付宝订单
     */
    public Observable<OrderAlipayResponse.InfoBean> createAlipayOrder(Map<String, String> params) {
        // The params map comes fully built from the caller; ExchangePresenter fills it with the
        // recipient fields, infoJson and payType.
        return getApi()
                .exchangeForAlipay(params)
                .compose(responseTransformer());
    }

    /**
     * 生成微信订单
     */
    public Observable<OrderWechatPayResponse.InfoBean> createWechatOrder(Map<String, String> params) {
        return getApi()
                .exchangeForWechatPay(params)
                .compose(responseTransformer());
    }

    /**
     * 提交兑换订单
     */
    public Observable<BaseResponseBean> submitOrder(Map<String, String> params) {
        return getApi()
                .exchangeGoods(params)
                .compose(responseTransformer());
    }

    /**
     * 获取默认收件人地址
     */
    public Observable<AddressResponse.Bean> getDefaultAddress() {
        // Takes no caller input; CommonParams.create() supplies the whole request map.
        return getApi()
                .getUserAddress(CommonParams.create())
                .compose(responseTransformer());
    }
}
