/*
 * Callbacks RechargePresenter uses to deliver the amount list and the created WeChat or Alipay
 * orders, on top of the LoadableView contract.
 */
package com.bralerix.main.android.core.recharge;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.RechargeMoneyBean;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;

import java.util.List;

public interface RechargeView extends LoadableView {
    public void showRechargeMoneys(List<RechargeMoneyBean> moneys);

    /**
     * Receives the order info produced by both payWechat and payWechatForTarget.
     */
    public void showWechatOrder(OrderWechatPayResponse.InfoBean infoBean);

    public void showAlipayOrder(OrderAlipayResponse.InfoBean infoBean);

    public void hideLoading2();

    public void  getRightView();
}
