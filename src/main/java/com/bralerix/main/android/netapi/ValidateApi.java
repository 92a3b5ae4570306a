/*
 * Declares the Retrofit checks run around registration and login: third-party account existence,
 * phone, nickname, SMS send and verify, and ballot and follow data looked up by uid. None of the
 * methods sends a token. Each returns an RxJava Observable of the bean named in its signature.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.databean.GetValidateBallotBean;
import com.bralerix.main.android.databean.GetValidateFollowBean;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.databean.ValidateBallotBean;
import com.bralerix.main.android.databean.ValidateNickNameBean;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ValidateApi
{
    /**
     * loginType is sent under the query name third, and returnId under returnid.
     */
    @POST("App_validateExistThird.do")
    Observable<LoginBean> validateExistThird(@Query("third") int loginType,
                                             @Query("returnid") String returnId);

    @POST("App_getOtherValidateBallot.do")
    Observable<GetValidateBallotBean> getOtherValidateBallot(@Query("uid") String uid);

    @POST("App_getOtherFollow.do")
    Observable<GetValidateFollowBean> getOtherFollow(@Query("uid") String uid);

    /**
     * The SMS is requested for mobile, with note1 passed through as given.
     */
    @POST("App_sendSms.do")
    Observable<UserCountBean> sendSms(@Query("mobile") String mobile, @Query("note1") String note1);

    @POST("App_getValidateBallot.do")
    Observable<GetValidateBallotBean> getValidateBallot(@Query("uid") String uid);

    @POST("App_getValidateFollow.do")
    Observable<GetValidateFollowBean> getValidateFollow(@Query("uid") String uid);

    @POST("App_validateNickname.do")
    Observable<ValidateNickNameBean> validateNickName(@Query("nickname") String nickname);

    /**
     * Sends only smsCode. LoginNetApi.validateSms also sends the mobile number.
     */
    @POST("App_validateSms.do")
    Observable<UserCountBean> validateSmsCode(@Query("smsCode") String smsCode);

    /**
     * Declares no parameters, so the request carries no uid or ballot id.
     */
    @POST("App_validateBallot.do")
    Observable<ValidateBallotBean> validateBallot();

    /**
     * Sends only the mobile number and reads the reply as a UserCountBean.
     */
    @POST("App_validateMobile.do")
    Observable<UserCountBean> validateMobile(@Query("mobile") String mobile);
}
