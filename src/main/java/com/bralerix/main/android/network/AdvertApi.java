/*
 * Retrofit interface for the advert list, posted as form fields taken from an ArrayMap; a null key
 * or value in that map makes Retrofit throw.
 */
package com.bralerix.main.android.network;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.databean.info.ActivityResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AdvertApi {

    @FormUrlEncoded
    @POST("adwords/advertList.do")
    Observable<ActivityResponse> fetchAdverts(@FieldMap ArrayMap<String, String> map);

}
