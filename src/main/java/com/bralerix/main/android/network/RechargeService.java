/*
 * Declares the recharge endpoints: fetching pay configurations and creating WeChat or Alipay
 * orders. Each sends a form-encoded map, so the caller builds every key itself; the Javadoc lists
 * uid and token for all three, plus money and requestType for Alipay. The two order calls parse
 * into different response types.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.databean.info.RechargeResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RechargeService {

    /**
     * 获取充值配置信息
     * @param params uid，token
     * @return 充值配置信息
     */
    @FormUrlEncoded
    @POST("pay/listPayConfig.do")
    Observable<RechargeResponse> getPayConfigs(@FieldMap Map<String, String> params);

    /**
     *  微信创建订单
     * @param params uid,token
     * @return 微信订单信息
     */
    @FormUrlEncoded
    @POST("wxpay/createOrder.do")
    Observable<OrderWechatPayResponse> createWechatOrder(@FieldMap Map<String, String> params);

    /**
     * 支付宝创建订单
     * @param params uid，token，money，requestType（2扫码1网页）
     * @return 支付宝订单信息
     */
    @FormUrlEncoded
    @POST("alipay/createOrder.do")
    Observable<OrderAlipayResponse> createAlipayOrder(@FieldMap Map<String, String> params);

}
