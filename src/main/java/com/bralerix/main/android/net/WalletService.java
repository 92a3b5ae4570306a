package com.bralerix.main.android.net;

import com.bralerix.main.android.databean.UserCountResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Wallet calls of the pay H5 page.
 */
public interface WalletService {

    /**
     * 提现到微信: the cash order made by the wallet page, paid out to the WeChat openid.
     */
    @POST("weixin/weiXinCashMoney.do")
    Observable<UserCountResponse> cashMoney(@Query("orderId") String orderId, @Query("payChannel") String payChannel,
                                            @Query("pay_type") String payType, @Query("openid") String openId,
                                            @Query("uid") String uid);
}
