/*
 * Declares one parameterless GET for the init image data, parsed into InitBean and sent without a
 * token.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.InitBean;

import retrofit2.http.GET;

import rx.Observable;

public interface InitImgApi
{
    @GET("App_getInitImg.do")
    Observable<InitBean> getInitImg();
}
