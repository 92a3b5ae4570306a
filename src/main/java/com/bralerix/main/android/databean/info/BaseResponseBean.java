/*
 * Base holder: err_code 0 means success; getData returns this unless overridden.
 */
package com.bralerix.main.android.databean.info;

public abstract class BaseResponseBean {
    public int err_code;
    public String msg;

    public boolean isNetSuccess() {
        return err_code == 0;
    }

    public Object getData() {
        return this;
    }
}
