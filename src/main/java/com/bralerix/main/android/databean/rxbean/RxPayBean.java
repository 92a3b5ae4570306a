/*
 * Event payload keyed by RX_PAY_EVENT, carrying one int payState.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * 抽象出来的微信与支付宝获取结果
 */

public class RxPayBean {
    public static final String RX_PAY_EVENT = "RX_PAY_EVENT";
    public int payState;
}
