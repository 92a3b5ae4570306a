/*
 * Generic paged-list presenter: requestRefresh restarts paging and sends a list marked as a
 * refresh, and requestLoadMore sends the next page marked as an append. Both go through fetchPage,
 * which asks the model for one page. A single PageCursor holds the paging state used by the page
 * params, the response transformer and the load-more check. Results go to ListDataView.showList,
 * errors go to handleError, and each Subscription is kept in subscriptions.
 */
package com.bralerix.main.android.core.common;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.databean.info.ListResponse;
import com.bralerix.main.android.util.CommonParams;
import com.bralerix.main.android.util.ToastPresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class BaseListPresenter<M extends ListContracts.ListSource, D> extends BasePresenter<ListContracts.ListDataView> implements ListContracts.ListPresenter {
    /**
     * Shared cursor; CommonParams.getPageParams reads it to build each request's page params.
     */
    protected PageCursor pager = new PageCursor(30);

    protected M model;

    public BaseListPresenter(@NonNull ListContracts.ListDataView view, @NonNull M model, @NonNull RxEventManager rxEventManager, @NonNull ToastPresenter presenterHelper) {
        super(view, rxEventManager, presenterHelper);
        this.model = model;
    }

    @Override
    public void requestRefresh(@NonNull ListRequestCallback callback) {
        // Reset before getPageParams runs, so this request's params come from the reset cursor.
        pager.reset();

        // Passing true makes fetchPage reset the cursor again, but the params were already built,
        // so this request is unaffected.
        Subscription subscription = fetchPage(true, CommonParams.getPageParams(pager))
                .compose(listTransformer(callback))
                .subscribe(new Action1<ListResponse<D>>() {
                    @Override
                    public void call(ListResponse<D> listResponse) {
                        onResponse(listResponse);
                    }

                    public void onResponse(ListResponse<D> listResponse) {
                        // true tells the view this list comes from a refresh; the load-more path
                        // passes false.
                        getView().showList(listResponse.getList(), true);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        handleError(throwable);
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    @Override
    public void requestLoadMore(@NonNull RequestCallback callback) {
        // A request is sent only while pager.finished is true; otherwise the call returns without
        // using the callback.
        if (pager.finished) {
            Subscription subscription = fetchPage(false, CommonParams.getPageParams(pager))
                    .compose(loadingTransformer(callback))
                    .subscribe(new Action1<ListResponse<D>>() {
                        @Override
                        public void call(ListResponse<D> listResponse) {
                            onResponse(listResponse);
                        }

                        public void onResponse(ListResponse<D> listResponse) {
                            getView().showList(listResponse.getList(), false);

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            handleError(throwable);
                        }
                    });
            subscriptions.addSubscription(subscription);
        }
    }

    /**
     * Subclasses may override this to change how a page is fetched. The caller builds params
     * before this runs, so a reset here only affects later requests.
     */
    protected Observable<ListResponse<D>> fetchPage(boolean refresh, ArrayMap<String, String> params) {
        if (refresh) {
            pager.reset();
        }

        // listResponseTransformer(pager) is applied to every page response.
        return model.fetch(params).compose(listResponseTransformer(pager));
    }
}
