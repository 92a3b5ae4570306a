/*
 * Event payload keyed by Rx_Wx_No with an order number and a float money amount.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * 微信支付返回类
 */

public class RxWxBean {
    public static final String Rx_Wx_No = "Rx_Wx_No";
    public String orderNo;
    public float money;
}
