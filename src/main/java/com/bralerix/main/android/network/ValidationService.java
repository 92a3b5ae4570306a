/*
 * Declares the sign-up checks: validating a mobile number, sending an SMS and validating a
 * nickname. Each is a POST with query parameters and sends no token or uid.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.ValidateNickNameResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ValidationService {

    @POST("App_validateMobile.do")
    Observable<UserCountResponse> validateMobile(@Query("mobile") String mobile);

    /**
     * The tag argument is sent under the key note1.
     */
    @POST("App_sendSms.do")
    Observable<UserCountResponse> sendSms(@Query("mobile") String mobile, @Query("note1") String tag);

    @POST("App_validateNickname.do")
    Observable<ValidateNickNameResponse> validateNickname(@Query("nickname") String nickname);

}
