package com.bralerix.main.android.databean;

/**
 * A gift of a box as the exchange order lists it (infoJson of goodsexchange/exchange.do);
 * lotteryNo names the won prize a lottery claim is for, null otherwise.
 */
public class SimpleGiftBean {

    private int type;
    private int exchangeId;
    private String lotteryNo;

    public SimpleGiftBean(int type, int exchangeId, String lotteryNo) {
        this.type = type;
        this.exchangeId = exchangeId;
        this.lotteryNo = lotteryNo;
    }
}
