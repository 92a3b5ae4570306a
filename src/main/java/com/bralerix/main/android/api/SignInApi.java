/*
 * Reads the user's sign-in status and performs a sign-in, both with the token and uid from
 * UserSession. fetchSignInfo is unwrapped by responseTransformer. signIn applies only
 * ioTransformer, so callers receive the whole DoSignInResponse.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.SignInfoBean;
import com.bralerix.main.android.databean.info.DoSignInResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.UserService;

import rx.Observable;

public class SignInApi extends RxApiHelper {

    private UserService service;

    /**
     * Creates the Retrofit service on first use from the base Retrofit instance.
     */
    private UserService getService(){
        if(service == null){
            synchronized (this){
                service = ApiClient.getBaseRetrofit().create(UserService.class);
            }
        }
        return service;
    }



    public Observable<SignInfoBean> fetchSignInfo(){
        // The token is passed before the uid, in the order these service methods take their
        // arguments.
        return getService().getSignInInfo(UserSession.token, UserSession.uid).compose(responseTransformer());
    }

    public Observable<DoSignInResponse> signIn(){
        return getService().signIn(UserSession.token, UserSession.uid).compose(ioTransformer());
    }

}
