/*
 * Supplies pages of point-exchange records to the PagedDataSource parent by implementing loadPage
 * with a call to the ballot service. Common request parameters come from CommonParams.build(), and
 * the service is built lazily from the base Retrofit instance.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.databean.ExchangeRecordBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.util.CommonParams;

import java.util.List;

import rx.Observable;

public class ExchangeRecordApi extends PagedDataSource<List<ExchangeRecordBean>> {

    private BallotApi service;

    private BallotApi getService(){
        if(service == null){
            synchronized (this){
                if(service == null){
                    service = ApiClient.getBaseRetrofit().create(BallotApi.class);
                }
            }
        }
        return service;
    }

    @Override
    public Observable<List<ExchangeRecordBean>> loadPage(int pageIndex, int pageSize) {
        return getService().listPointExchange(CommonParams.build(),pageIndex,pageSize).compose(responseTransformer());
    }
}
