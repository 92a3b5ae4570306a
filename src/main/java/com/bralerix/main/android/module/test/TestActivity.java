/*
 * Test screen with two buttons. The Alipay button builds and signs an authorisation request, runs
 * it on a worker thread, extracts an auth code from the result and sends it to a user-info
 * endpoint whose reply is only logged. The WeChat button starts a payment through WXApiController.
 * The activity also serves as the WeChat event handler and logs the error code of each response.
 * The merchant constants further down feed the Alipay signing step.
 */
package com.bralerix.main.android.module.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.bralerix.main.android.R;
import com.bralerix.main.android.alibaba.OrderInfoUtil2_0;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netapi.UserInfoApi;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.weixinpay.WXApiController;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestActivity extends BaseActivity<TestPresenter> implements TestContract.View, IWXAPIEventHandler {

    @BindView(R.id.txt_test)
    TextView testList;

    @BindView(R.id.btn_alipay)
    Button testAliPay;

    @BindView(R.id.btn_weixinpay)
    Button weixinPay;


    private static final String TAG = "TestActivity";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_main;
    }

    @Override
    protected void initView() {

        UserInfoApi userInfoApi = BaseNetApi.getRetrofit().create(UserInfoApi.class);

        // Each click builds a fresh authorisation request. The current time in milliseconds
        // becomes its unique order id, so two clicks in the same millisecond would share one id.
        testAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // 商户唯一标志
                String mPrintOrderId = System.currentTimeMillis()+"";
                // The same map feeds both buildOrderParam and getSign, so the signed fields match
                // the ones sent in the query string.
                Map<String,String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID,mPrintOrderId);

                String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

                String privateKey = RSA_PRIVATE;

                // The signature is computed with RSA_PRIVATE and appended after an "&" to form
                // authInfo, the string passed to authV2.
                String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey);

                // 登录获取auth_code

                final String authInfo =info+"&"+sign;


                // authV2 blocks until the Alipay flow returns, which is why it runs inside this
                // Runnable on authThread rather than on the click's UI thread.
                Runnable authRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(TestActivity.this);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(authInfo, true);

                        // The auth code is read from the "result" entry, which is split on "&". A
                        // fixed-length prefix is then cut from the second piece, so this needs at
                        // least two "&"-separated parts.
                        String resultStatus = result.get("result");
                        String[] strings = resultStatus.split("&");
                        String auth_code=strings[1].substring(10,strings[1].length());
                        LogUtils.e("auth_code",auth_code);

                        // This uses the Alipay-specific Retrofit instance, not the app's default
                        // one returned by getRetrofit.
                        TestNetApi testNetApi =BaseNetApi.getAlipayRetrofit().create(TestNetApi.class);
                        Call<ResponseBody> getAliUserInfo=testNetApi.getALiUserInfo(auth_code);
                        // enqueue runs the request asynchronously, and both callbacks only log, so
                        // the screen never changes with the outcome.
                        getAliUserInfo.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                String  aa="";
                                try {
                                    // Retrofit gives a null body for unsuccessful responses; in
                                    // that case aa stays an empty string and that is what gets
                                    // logged.
                                    if( response.body()!=null){
                                        aa=response.body().string();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                LogUtils.e("getALiUserInfo.do_onResponse",aa);
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                LogUtils.e("getALiUserInfo.doonFailure","onFailure");
                            }
                        });




                    }
                };

                // A new thread is started on every click, and nothing keeps or joins it
                // afterwards.
                Thread authThread = new Thread(authRunnable);
                authThread.start();
                // 启动线程去获取auth_code



            }
        });




        weixinPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new WXApiController is created for each click, bound to this activity as its
                // context.
                WXApiController wxApiController=new WXApiController(TestActivity.this);
                // A test payment of the smallest amount WeChat Pay takes (one fen).
                wxApiController.payForMoney(0.01f);

            }
        });

    }

    /**
     * Merchant values read by the Alipay click handler: PID and APPID go into the auth map, and
     * RSA_PRIVATE signs it.
     */
    public static final String PID = "";//商户PID
    private static final String APPID = "";//商户appid
    public static final String TARGET_ID = "";//商户日志标记
    private static final String RSA_PRIVATE = "";



    /**
     * Required by IWXAPIEventHandler; requests arriving from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Only the error code is logged; the screen does not react to the payment result.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode);
    }
}
