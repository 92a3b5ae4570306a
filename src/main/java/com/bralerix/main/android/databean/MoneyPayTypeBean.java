/*
 * Named payment option with an isChoose flag and a double money amount.
 */
package com.bralerix.main.android.databean;

public class MoneyPayTypeBean {
    public String name;
    public boolean isChoose;
    public double money;
}
