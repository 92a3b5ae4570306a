/*
 * Response wrapper whose getData override returns the UserDetailBean in info, with a narrowed
 * return type.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseResponseBean;

public class GetUserDetailParseResponse extends BaseResponseBean{
    public UserDetailBean info;


    @Override
    public UserDetailBean getData() {
        return info;
    }
}
