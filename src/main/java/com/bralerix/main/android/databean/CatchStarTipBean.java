package com.bralerix.main.android.databean;

/**
 * One catch-star tip of CatchStarInfoBean.tips; percent is its weight in tenths of a percent
 * (all tips add up to 1000).
 */
public class CatchStarTipBean {

    private int percent;

    public int getPercent() {
        return percent;
    }
}
