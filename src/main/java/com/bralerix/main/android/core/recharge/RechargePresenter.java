/*
 * Requests recharge amounts and creates WeChat or Alipay orders through a PayModel. Each resulting
 * Observable goes to the inherited subscribe2 with an action that hands the response to the view.
 * Every request starts from a fresh CommonParams map, and call-specific keys are added to it. The
 * RxEventManager and MessageDisplay are passed straight to BasePresenter.
 */
package com.bralerix.main.android.core.recharge;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.MessageDisplay;
import com.bralerix.main.android.core.pay.PayModel;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.databean.info.RechargeResponse;
import com.bralerix.main.android.util.CommonParams;

import rx.Observable;

public class RechargePresenter extends BasePresenter<RechargeView> {
    /**
     * Source of all recharge and order observables; the caller supplies it instead of it being
     * built here.
     */
    private PayModel payApi;
    public RechargePresenter(RechargeView view, RxEventManager mSubscriptions,
                             MessageDisplay messageDisplay, PayModel payApi) {
        super(view, mSubscriptions, messageDisplay);
        this.payApi = payApi;
    }

    public void loadRechargeMoneys(){
        ArrayMap<String,String> params = CommonParams.create();
        // groups is fixed at 1 for this request.
        params.put("groups","1");
        Observable<RechargeResponse> observable = payApi.createRecharge(params);
        // Only the list taken from the response is passed on to the view.
        subscribe2(observable, (RechargeResponse response) -> getView().showRechargeMoneys(response.getList()));
    }

    public void payWechat(String identity){
        ArrayMap<String,String> params = CommonParams.create();
        params.put("identity", identity);
        // The order observable already emits the InfoBean, so the action forwards it to the view
        // unchanged.
        Observable<OrderWechatPayResponse.InfoBean> observable = payApi.createWechatOrder(params);
        subscribe2(observable, (OrderWechatPayResponse.InfoBean infoBean) -> getView().showWechatOrder(infoBean));
    }

    public void payAlipay(String identity){
        ArrayMap<String,String> params = CommonParams.create();
        params.put("identity", identity);
        Observable<OrderAlipayResponse.InfoBean> observable = payApi.createAlipayOrder(params);
        subscribe2(observable, (OrderAlipayResponse.InfoBean infoBean) -> getView().showAlipayOrder(infoBean));
    }

    /**
     * Same WeChat order call as payWechat, with an extra target entry in the parameters.
     */
    public void payWechatForTarget(String identity, String target){
        ArrayMap<String,String> params = CommonParams.create();
        params.put("identity", identity);
        params.put("target", target);
        Observable<OrderWechatPayResponse.InfoBean> observable = payApi.createWechatOrder(params);
        subscribe2(observable, (OrderWechatPayResponse.InfoBean infoBean) -> getView().showWechatOrder(infoBean));
    }

    /**
     * Alipay counterpart of payWechatForTarget, sending both identity and target.
     */
    public void payAlipayForTarget(String identity, String target){
        ArrayMap<String,String> params = CommonParams.create();
        params.put("identity", identity);
        params.put("target", target);
        Observable<OrderAlipayResponse.InfoBean> observable = payApi.createAlipayOrder(params);
        subscribe2(observable, (OrderAlipayResponse.InfoBean infoBean) -> getView().showAlipayOrder(infoBean));
    }
}
