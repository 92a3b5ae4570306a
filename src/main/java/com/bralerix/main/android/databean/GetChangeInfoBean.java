/*
 * Exchange check data: an allow flag, a message and an exchange count.
 */
package com.bralerix.main.android.databean;

public class GetChangeInfoBean {
    /**
     * canExchange : 1
     * msg :
     * exchangeNum : 0
     */

    public int canExchange;
    public String msg;
    public int exchangeNum;
}
