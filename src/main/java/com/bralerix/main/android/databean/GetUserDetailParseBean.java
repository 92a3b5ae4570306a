/*
 * Base response with a public UserDetailBean in info and no accessors.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

/**
 * 获取用户详情的解析bean
 */
public class GetUserDetailParseBean extends BaseDataBean {

    public UserDetailBean info;//获取单个用户的详情的封装数据
}
