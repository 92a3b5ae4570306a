/*
 * Holds an int info that is public, so it can be read without the getter; it reads 0 until set.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;

public class GetisAnwerParseBean extends BaseDataBean{
    public int info;

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }
}
