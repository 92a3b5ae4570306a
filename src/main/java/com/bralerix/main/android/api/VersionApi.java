/*
 * Asks the account service for version information. The request passes the constant 1 and the
 * value ColorUtil.getVersionCode returns for the application context. responseTransformer unwraps
 * the reply, and the service is created once per instance under a double-checked lock.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.GetVersionBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.app.ColorUtil;

import rx.Observable;

public class VersionApi extends RxApiHelper {

    private AccountApi service;

    private AccountApi getService(){
        if(service == null){
            synchronized (this){
                if(service == null){
                    service = ApiClient.getBaseRetrofit().create(AccountApi.class);
                }
            }
        }
        return service;
    }

    public Observable<GetVersionBean> fetchVersion(){
        return getService().getVersion(1, ColorUtil.getVersionCode(PiaoApplication.getContext())).compose(responseTransformer());
    }
}
