package com.bralerix.main.android.databean;

public class H5OpenParams {
    public String ballotid;    //未选"" 已选正常id
    /**
     * Unset is -2, not the int default 0, so a new instance reads as id 0 until assigned.
     */
    public int recommendid;    //未选-2 已选正常id
}
