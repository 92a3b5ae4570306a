package com.bralerix.main.android.databean;

/**
 * A recharge option of pay/listPayConfig.do: gold coins got for money yuan.
 */
public class RechargeMoneyBean {

    private int gold;
    private float money;
    /** The option's id, sent back as identity when ordering it. */
    private String identity;

    public int getGold() {
        return gold;
    }

    public float getMoney() {
        return money;
    }

    public String getIdentity() {
        return identity;
    }
}
