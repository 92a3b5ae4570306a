/*
 * Starts WeChat payments. Each pay method asks the backend, via Retrofit and RxJava, to create an
 * order for the current user. It then turns the returned prepay info into a PayReq and sends it
 * through the IWXAPI built in the constructor. Before sending, it posts an RxEvent with code 1101
 * that carries the order number and amount. getSign is a separate static helper that builds an
 * uppercase MD5 signature from sorted parameters.
 */
package com.bralerix.main.android.weixinpay;

import android.content.Context;
import android.util.Log;

import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.WxPayInfoBean;
import com.bralerix.main.android.databean.WxPayParseResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.WxPayService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.codec.CryptoHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import rx.Observable;

public class WXApiController {

	private static final String TAG = "WXApiController";
	/**
	 * Read once, when the class loads.
	 */
	private static boolean isDebug = AppConfig.DEBUG;

	private IWXAPI mIWXAPI;

	public WXApiController(Context context){
		// registerApp runs here, once per controller, before any sendReq in the pay methods.
		mIWXAPI = WXAPIFactory.createWXAPI(context, null);
		mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * amount is final because the subscriber below copies it into the posted event.
	 */
	public void payForMoney(final float amount){
        Observable mObservable;

        mObservable = ApiClient.getBaseRetrofit()
                .create(WxPayService.class).createWechatOrder(UserSession.uid,amount);

		SimpleSubscriber mSubscriber = new SimpleSubscriber() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Failures are logged in debug builds and shown to the user as a network error.
				if (isDebug) {
					Log.e(TAG, "getWxMoney onError:" + e.getMessage());
				}
				ToastHelper.showNetError();
			}

			@Override
			public void onNext(Object o) {
                // Any other emitted type throws ClassCastException here.
                WxPayParseResponse res = (WxPayParseResponse) o;
				startPay(res);
			}

			public void startPay(WxPayParseResponse response) {
				
				if (isDebug) {
					Log.e(TAG, "getWxMoney onNext");
				}
				WxPayInfoBean info = response.info;
				// A response without info ends the flow silently, with no event, no request and no
				// toast.
				if(info != null){					
					PayReq req = new PayReq();
					// Uses the same id registered in the constructor; the remaining fields come
					// from the server, except packageValue, which is a constant.
					req.appId = "YOUR_WECHAT_APP_ID";
					req.partnerId = info.partnerid;
					req.prepayId = info.prepayid;
					req.packageValue = "Sign=WXPay";
					req.nonceStr = info.noncestr;
					req.timeStamp = info.timestamp;
					req.sign = info.sign;
					
					// The event is posted before sendReq, so subscribers receive the order number
					// before WeChat opens.
					RxEventManager rxEventManager = new RxEventManager();
					RxEvent event = new RxEvent();
					event.code = 1101;
					event.stringArg1 = info.out_trade_no;
					event.floatArg1 = amount;
					rxEventManager.post("RxEvent", event);
					mIWXAPI.sendReq(req);
				}
			}
		};
		
		RxUtil.subscribe(mObservable, mSubscriber);
	}
	
	/**
	 * Same flow as payForMoney, but the order is created with a count and a true flag; the posted
	 * event still carries only the amount, not the count.
	 */
	public void payForRedBag(final float amount, final int count){
        Observable mObservable;

        mObservable = ApiClient.getBaseRetrofit()
                .create(WxPayService.class).createWechatRedBagOrder(UserSession.uid, amount,count,true);

		SimpleSubscriber mSubscriber = new SimpleSubscriber() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				if (isDebug) {
					Log.e(TAG, "getWxMoney onError:" + e.getMessage());
				}
				ToastHelper.showNetError();
			}

			@Override
			public void onNext(Object o) {
                WxPayParseResponse res = (WxPayParseResponse) o;
				startPay(res);
			}

			public void startPay(WxPayParseResponse response) {
				
				if (isDebug) {
					Log.e(TAG, "getWxMoney onNext");
				}
				WxPayInfoBean info = response.info;
				if(info != null){					
					PayReq req = new PayReq();
					req.appId = "YOUR_WECHAT_APP_ID";
					req.partnerId = info.partnerid;
					req.prepayId = info.prepayid;
					req.packageValue = "Sign=WXPay";
					req.nonceStr = info.noncestr;
					req.timeStamp = info.timestamp;
					req.sign = info.sign;
					
					RxEventManager rxEventManager = new RxEventManager();
					RxEvent event = new RxEvent();
					event.code = 1101;
					event.stringArg1 = info.out_trade_no;
					event.floatArg1 = amount;
					rxEventManager.post("RxEvent", event);
					mIWXAPI.sendReq(req);
				}
			}
		};
		
		RxUtil.subscribe(mObservable, mSubscriber);
	}
	
	/**
	 * 按参数名顺序拼接 key=value&，末尾附加 key=secret，取MD5并转大写
	 */
	public static String getSign(SortedMap<String,String> params, String secret) {

		// SortedMap iterates in key order, which fixes the string. Example: {a=1, b=2} with secret
		// s gives a=1&b=2&key=s, which is then MD5-hashed and uppercased. An empty map gives key=s
		// alone, and a null value appears as the text null.
		Iterator it = params.entrySet().iterator();
		StringBuffer temp = new StringBuffer();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			System.out.println(m.getKey());
			temp.append(m.getKey()).append("=").append(m.getValue())
					.append("&");
		}
		temp.append("key=").append(secret);
		String preStr = temp.toString();
		return CryptoHelper.md5(preStr).toUpperCase();
	}
}
