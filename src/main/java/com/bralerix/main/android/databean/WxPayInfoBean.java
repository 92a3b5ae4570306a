/*
 * Carries payment parameters as public strings and prints some of them through toString.
 */
package com.bralerix.main.android.databean;

/**
 * 类 描 述：微信支付结果参数
 */
public class WxPayInfoBean {

    public String prepayid;
    public String partnerid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String out_trade_no;
    public String trade_type;

    @Override
    public String toString() {
        // Joins the first four fields with spaces and appends sign directly after timestamp;
        // out_trade_no and trade_type are left out.
        return prepayid + " " + partnerid + " " + noncestr + " " + timestamp + sign;
    }
}
