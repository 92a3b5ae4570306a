package com.bralerix.main.android.databean;

/**
 * Only hasLottery is carried, as 0 or 1 per its note.
 */
public class DoSignInInfoBean {
    /**
     * hasLottery
     0：表示没有；
     1：表示有；
     */
    public int hasLottery;
}
