/*
 * Fetches one user's profile details for a given user id, sending the session token and uid with
 * the request.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.UserService;

import rx.Observable;

public class UserDetailApi extends RxApiHelper{

    private UserService service;

    /**
     * Creates the service lazily from the app Retrofit instance, without locking.
     */
    private UserService getService(){
        if(service == null){
            service = ApiClient.getAppRetrofit().create(UserService.class);
        }
        return service;
    }

    public Observable<UserDetailBean> fetchUserDetail(String userId){
        // The userId argument is sent alongside the session uid, so it can name a user other than
        // the one signed in.
        return getService().getUserDetails(UserSession.token,UserSession.uid,userId).compose(responseTransformer());
    }

}
