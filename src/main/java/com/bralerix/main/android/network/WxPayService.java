package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.WxPayParseResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both methods post to weixin/createOrder.do with money as a float query value. The red-bag
 * variant adds redBagNum and isRedBag, and Retrofit sends the boolean as true or false text.
 */
public interface WxPayService {

    /**
     * 微信支付创建订单
     * @param userId 用户id
     * @param money 价钱
     * @return 微信订单相关信息
     */
    @POST("weixin/createOrder.do")
    Observable<WxPayParseResponse> createWechatOrder(@Query("uid") String userId, @Query("money") float money);

    /**
     * 微信支付创建红包订单
     * @param userId 用户id
     * @param money 金额
     * @param redBagNum 红包数量
     * @return 微信订单相关信息
     */
    @POST("weixin/createOrder.do")
    Observable<WxPayParseResponse> createWechatRedBagOrder(@Query("uid") String userId, @Query("money") float money, @Query("redBagNum") int redBagNum, @Query("isRedBag") boolean isRedBag);

}
