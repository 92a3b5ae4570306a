/*
 * Screen contract the exchange presenter pushes to. It receives the default address, WeChat or
 * Alipay order data, messages, the submit state, loading dismissal and cost visibility.
 */
package com.bralerix.main.android.core.gift;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.info.AddressResponse;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;

public interface ExchangeView extends LoadableView {

    void showAddress(AddressResponse.Bean bean);

    void showAlipayOrder(OrderAlipayResponse.InfoBean data);

    void showWechatOrder(OrderWechatPayResponse.InfoBean bean);

    void showMessage(String message);

    void setSubmitEnabled(boolean enabled);

    void dismissLoading();

    void setCostVisible(boolean b);
}
