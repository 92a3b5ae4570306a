/*
 * Rx helpers for API calls. responseTransformer unwraps a BaseResponseBean to its data or throws,
 * then moves the work to the io scheduler and delivers results on the Android main thread.
 */
package com.bralerix.main.android.core.base;

import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ServerTimeService;
import com.bralerix.main.android.util.Exception.AuthenticationException;
import com.bralerix.main.android.util.Exception.WebAPIException;
import com.bralerix.main.android.util.cache.AppPrefs;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxApiHelper {
    /**
     * Built once, when the class loads, from the base Retrofit instance; timer uses it.
     */
    private static ServerTimeService apiService = ApiClient.getBaseRetrofit().create(ServerTimeService.class);

    protected <T> Observable.Transformer<BaseResponseBean, T> responseTransformer() {
        return observable -> observable.map(info -> {
            if (info.isNetSuccess()) {
                // Unchecked cast: a data object of the wrong type surfaces only at the subscriber,
                // as a ClassCastException.
                return (T) info.getData();
            } else if (info.err_code == 50) {
                throw new AuthenticationException(info.msg);
            } else {
                throw new WebAPIException(info.msg);
            }
        }).compose(ioTransformer());
    }

    @SuppressWarnings("unchecked")
    protected Observable.Transformer ioTransformer() {
        return observable -> ((Observable) observable).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected <T> Action1<T> logResult(final String key) {
        // Saves each item as JSON under key; it suits doOnNext or a subscribe action.
        return o -> AppPrefs.saveJson(key, o);
    }

    protected Observable<Long> timer() {
        return apiService.getServerTime();
    }
}
