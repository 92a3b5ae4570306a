/*
 * Declares one POST that fetches OSS authorization data for a user, passing uid as a query
 * parameter.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.OSSDataBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OssAuthService {

    /**
     * 获取oss授权数据
     * @param uid 用户uid
     * @return oss数据
     */
    @POST("ossAuthorize.do")
    Observable<OSSDataBean> getOssData(@Query("uid") String uid);

}
