/*
 * Function entry described by int resource ids plus two display flags.
 */
package com.bralerix.main.android.databean;

public class FuncItemBean {
    public int iconRes;
    public int nameRes;
    public int hintRes;
    public int func_id;
    public boolean isNew;
    public boolean isCoin;
}
