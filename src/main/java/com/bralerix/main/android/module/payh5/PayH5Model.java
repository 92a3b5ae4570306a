/*
 * Runs two flows for the pay page. startPay subscribes to "RX_PAY_EVENT" and maps each RxPayBean
 * to a recharge result. pay starts a WeChat cash-out chain: OAuth via UMShareAPI, then a
 * platform-info request for the openid, then a WalletService.cashMoney request. Each failure on
 * that chain reports showMessage(0), and a success reports showMessage(1). pay must run before
 * onActivityResult, because pay creates shareApi.
 */
package com.bralerix.main.android.module.payh5;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.AppComponent;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.SubscriberCallback;
import com.bralerix.main.android.manager.ToastNavigator;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.rxbean.RxPayBean;
import com.bralerix.main.android.databean.rxbean.RxRedPacketBean;
import com.bralerix.main.android.net.RetrofitClient;
import com.bralerix.main.android.net.WalletService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxTimerUtils;
import com.bralerix.main.android.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.functions.Action1;

public class PayH5Model extends BaseModel<PayH5Contract.Presenter> implements PayH5Contract.Model {

    private static final String TAG = "PayH5Model";
    /**
     * Controls only whether the Log calls below run.
     */
    private static boolean DEBUG = AppConfig.DEBUG;
    /**
     * Saved by pay and read later by the async callbacks; openId is filled in by userInfoListener
     * just before cashMoney runs.
     */
    private Activity activity;
    private String orderId;
    private String payChannel;
    private String payType;
    private String openId;
    /**
     * Created lazily by the first pay call; it is null until then, and onActivityResult
     * dereferences it.
     */
    private UMShareAPI shareApi;

    public PayH5Model(PayH5Contract.Presenter presenter, AppComponent appComponent) {
        super(presenter, appComponent);
    }

    @Override
    public void startPay() {
        registerPayEvent();
    }

    private void registerPayEvent() {
        rxBus.subscribe("RX_PAY_EVENT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Objects of other types on this topic are ignored.
                if (o instanceof RxPayBean) {
                    RxPayBean payBean = (RxPayBean) o;
                    RxRedPacketBean redPacketBean = new RxRedPacketBean();
                    // A payState of 0 means success: the presenter is told that paying has
                    // finished, then the success is reported; any other value reports failure.
                    if (payBean.payState == 0) {
                        presenter.onPayFinished();
                        notifyRechargeSuccess();
                    } else {
                        notifyRechargeFailed();
                    }
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, String orderId, String payChannel, String payType) {
        this.orderId = orderId;
        this.payChannel = payChannel;
        this.payType = payType;
        this.activity = activity;
        if (shareApi == null) {
            shareApi = UMShareAPI.get(activity);
        }
        // Step 1 of the cash-out chain; loginListener continues it on success.
        shareApi.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, loginListener);
    }

    private void fetchUserInfo() {
        // If the activity is gone or finishing, the chain stops here and no result is reported.
        if (activity != null && !activity.isFinishing()) {
            shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, userInfoListener);
        }
    }

    private void cashMoney() {
        WalletService payService = RetrofitClient.getRetrofit().create(WalletService.class);
        // Sends the saved order fields, the openid from user info and the current uid.
        rxBus.add(RxTimerUtils.subscribe(payService.cashMoney(orderId, payChannel, payType, openId, UserManager.uid), new SubscriberCallback() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (DEBUG) {
                    Log.e(TAG, "doCashMoney onError:" + e.getMessage());
                }

                notifyCashFailed();
            }

            @Override
            public void onNext(Object objCash) {
                if (DEBUG) {
                    Log.e(TAG, "doCashMoney onNext");
                }

                UserCountResponse response = (UserCountResponse) objCash;
                // err_code 0 means success; 18 and every other code report failure.
                switch (response.err_code) {
                    case 0:
                        notifyCashSuccess();
                        break;
                    // Code 18 shows the trade-password toast and reports failure to
                    // the page.
                    case 18:
                        ToastNavigator.show(R.string.trade_pass_error);
                        notifyCashFailed();
                        break;
                    default:
                        // Shows the raw code and message; for example err_code 5 with msg "x"
                        // shows "err：5 msg:x".
                        ToastUtil.show("err：" + response.err_code + " msg:" + response.msg);
                        notifyCashFailed();
                        break;
                }
            }
        }));
    }

    /**
     * Step 2: on successful OAuth, user info is requested; an error or cancel ends the chain as a
     * cash failure.
     */
    private UMAuthListener loginListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (DEBUG) {
                Log.e(TAG, "loginListener onComplete");
            }
            fetchUserInfo();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "loginListener onError" + throwable.getMessage());
            }
            notifyCashFailed();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            notifyCashFailed();
        }
    };


    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only a WEIXIN result continues to the cash request; other platforms end the chain
            // with no report. If the map has no "openid" key, openId becomes null and cashMoney
            // still runs.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                openId = map.get("openid");
                cashMoney();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (DEBUG) {
                Log.e(TAG, "userInfoListerner onError:" + throwable.getMessage());
            }
            notifyCashFailed();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (DEBUG) {
                Log.e(TAG, "userInfoListerner onCancel");
            }
            notifyCashFailed();
        }
    };

    /**
     * Cash-out results go through showMessage, recharge results through showResult, each with 0
     * for failure and 1 for success.
     */
    private void notifyCashFailed() {
        presenter.showMessage(0);
    }

    private void notifyCashSuccess() {
        presenter.showMessage(1);
    }

    private void notifyRechargeFailed() {
        presenter.showResult(0);
    }

    private void notifyRechargeSuccess() {
        presenter.showResult(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK needs the activity result to finish the OAuth started by pay.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
