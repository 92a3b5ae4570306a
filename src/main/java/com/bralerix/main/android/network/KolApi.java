/*
 * Retrofit interface to read a user's KOL review status and to submit a KOL application with up to
 * five picture URLs.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.KOLQualificationInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface KolApi {
    @POST("kol/getAuditing.do")
    Observable<KOLQualificationInfo> getKolAuditing(@Query("token") String token, @Query("uid") String uid);

    /**
     * Every value goes into the URL query, and a null picurl is left out, so unused picture slots
     * can be null.
     */
    @POST("App_kolApple.do")
    Observable<UserCountResponse> applyKol(@Query("uid") String uid, @Query("truename") String truename, @Query("credential") String credential, @Query("token") String token, @Query("viptype") int viptype, @Query("picurl1") String picurl1, @Query("picurl2") String picurl2, @Query("picurl3") String picurl3, @Query("picurl4") String picurl4, @Query("picurl5") String picurl5);
}
