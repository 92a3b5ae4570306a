/*
 * Retrofit interface to close red bags by order number and to request a cash withdrawal.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.UserCountResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RedBagApi {

    /**
     * Sends only order_no, with no uid or token. The withdrawal call below puts every value in the
     * URL query, tradepass included.
     */
    @POST("redBag/closeRedBags.do")
    Observable<UserCountResponse> closeRedBags(@Query("order_no") String order_no);

    /**
     * 提现 *
     */
    @POST("weixin/weiXinCashMoney.do")
    Observable<UserCountResponse> withdrawWeixin(@Query("moneys") String moneys, @Query("tradepass") String tradepass, @Query("pay_type") String pay_type, @Query("openid") String openid, @Query("uid") String uid);
}
