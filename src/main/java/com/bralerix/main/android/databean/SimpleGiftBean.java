package com.bralerix.main.android.databean;

/**
 * A gift of a box as the exchange order lists it (infoJson of goodsexchange/exchange.do).
 */
public class SimpleGiftBean {

    private int type;
    private int exchangeId;

    public SimpleGiftBean(int type, int exchangeId) {
        this.type = type;
        this.exchangeId = exchangeId;
    }
}
