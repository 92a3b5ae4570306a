/*
 * Requests today's exchange information for the signed-in user, passing the uid and token from
 * UserSession. The inherited responseTransformer unwraps the reply. The Retrofit service is
 * created once per instance under a double-checked lock.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.GetChangeInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.GoodsService;

import rx.Observable;

public class ChangeInfoApi extends RxApiHelper{

    private GoodsService service;

    private GoodsService getService(){
        if(service == null){
            synchronized (this){
                if(service == null){
                    service = ApiClient.getBaseRetrofit().create(GoodsService.class);
                }
            }
        }
        return service;
    }


    /**
     * UserSession is read each time this is called, so every request carries the uid and token
     * held at that moment.
     */
    public Observable<GetChangeInfoBean> fetchChangeInfo(){
        return getService().getTodayExchangeInfo(UserSession.uid, UserSession.token).compose(responseTransformer());
    }

}
