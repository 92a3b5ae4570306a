/*
 * Declares the Retrofit endpoints for the goods exchange and task screens. Each method returns an
 * RxJava 1 Observable that sends the request when subscribed, and the body is parsed into the
 * named response type. The same path, "goodsexchange/exchange.do", backs three methods with
 * different result types, so the caller picks the method whose result matches the payment path it
 * requests and puts the keys that select that path into the map. Form-encoded methods send their
 * arguments in the request body, while getHotGoods is a plain GET with no arguments.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.info.AddressResponse;
import com.bralerix.main.android.databean.info.CityStarGiftResponse;
import com.bralerix.main.android.databean.info.CityStarTaskResponse;
import com.bralerix.main.android.databean.info.GetChangeStateResponse;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The paths are relative, so they resolve against the base URL of whichever Retrofit instance
 * creates this interface. A path must match the server exactly, because it is appended as written.
 */
public interface GoodsService {

    /**********************************兑换*****************************/

    /**
     * 兑换现金服务
     * @return 兑换列表数据
     */
    @GET("goods/getHotGoodsConfig.do")
    Observable<CityStarGiftResponse> getHotGoods();



    /**
     * 获取所有商品服务
     * @param uid user id
     * @param token token
     * @return 商品列表
     */
    @FormUrlEncoded
    @POST("goods/getAllGoodsConfig.do")
    Observable<CityStarGiftResponse> getAllGoods(@Field("uid") String uid, @Field("token") String token);

    /**
     * 兑换
     * @param params uid，token，goodID
     */
    @FormUrlEncoded
    @POST("goodsexchange/exchange.do")
    Observable<CityStarTaskResponse> exchangeGoods(@FieldMap Map<String, String> params);

    /**
     * 获取每日任务和主线任务数据
     * @param uid user id
     * @param token token
     * @return 每日任务和主线任务数据
     */
    @FormUrlEncoded
    @POST("task/getTaskInfo.do")
    Observable<CityStarTaskResponse> getTaskInfo(@Field("uid") String uid, @Field("token") String token);

    /**
     * 微信创建兑换订单
     * @return 微信订单信息
     */
    @FormUrlEncoded
    @POST("goodsexchange/exchange.do")
    Observable<OrderWechatPayResponse> exchangeForWechatPay(@FieldMap Map<String, String> params);

    /**
     * 获取今日兑换的服务和实体的信息
     * @param uid user id
     * @param token token
     */
    @FormUrlEncoded
    @POST("goods/getTodayExchangeInfo.do")
    Observable<GetChangeStateResponse> getTodayExchangeInfo(@Field("uid") String uid, @Field("token") String token);

    /**
     * 支付宝创建订单服务
     * @return 支付宝订单信息
     */
    @FormUrlEncoded
    @POST("goodsexchange/exchange.do")
    Observable<OrderAlipayResponse> exchangeForAlipay(@FieldMap Map<String, String> params);

    /**
     * 获取收货地址服务
     */
    @FormUrlEncoded
    @POST("app/address/getUserAddress.do")
    Observable<AddressResponse> getUserAddress(@FieldMap Map<String, String> params);

}
