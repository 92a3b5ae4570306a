package com.bralerix.main.android.databean.info;

/**
 * Reply of an Alipay order (alipay/createOrder.do, goodsexchange/exchange.do with payType 4):
 * info.orderInfo is the signed order string handed to the Alipay SDK.
 */
public class OrderAlipayResponse extends BaseResponseBean {

    private InfoBean info;

    public static class InfoBean {

        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }

    @Override
    public InfoBean getData() {
        return info;
    }
}
