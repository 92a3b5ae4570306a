/*
 * Base response exposing one OtherUserInfoBean in info; because the field is public, callers can
 * also bypass the accessors.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

/**
 * 获取其他用户信息基本的实体类
 */
public class GetOtherUserInfoBean extends BaseDataBean{

    /**
     * 用户信息
     */
    public OtherUserInfoBean info;


    public OtherUserInfoBean getInfo() {
        return info;
    }

    public void setInfo(OtherUserInfoBean info) {
        this.info = info;
    }

}
