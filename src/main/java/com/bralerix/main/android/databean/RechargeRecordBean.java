package com.bralerix.main.android.databean;

/**
 * A recharge record row: coins bought, price paid and when. isLastInDay / nextPosition are set by
 * the adapter to draw the day headers.
 */
public class RechargeRecordBean {

    private int coin;
    private int price;
    private long time;

    public boolean isLastInDay;
    public int nextPosition;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isLastInDay() {
        return isLastInDay;
    }
}
