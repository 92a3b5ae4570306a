/*
 * Response base with an error code and message; only code 0 counts as success.
 */
package com.bralerix.main.android.base;

public class BaseDataBean {
    public int err_code;
    public String msg;
    public boolean isNetSuccess(){
        return err_code==0;
    }
}
