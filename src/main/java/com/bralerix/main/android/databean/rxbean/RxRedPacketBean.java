/*
 * Event payload keyed by REDPACKET_SUCCESS with an order number and a money amount.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * 抽红包rx事件
 */

public class RxRedPacketBean {
    public String orderNo;
    public double moneyNum;
    public final static String REDPACKET_SUCCESS = "REDPACKET_SUCCESS";
}
