/*
 * Loads a paged list for a PageListView from a PagedDataSource. loadFirstPage resets the cursor
 * and reports loading, empty or content through a ListRequestCallback, while loadNextPage fetches
 * only when the cursor's finished flag is set. Both pass the items to showList, with true for the
 * first page and false afterwards, and errors go to handleError.
 */
package com.bralerix.main.android.core.base;

import android.support.annotation.NonNull;

import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.PageCursor;

import java.util.List;

import rx.Observable;

public class PageListPresenter<T extends PageListView> extends BasePresenter<T> {

    private PagedDataSource repository;

    private PageCursor pager;

    public PageListPresenter(@NonNull T view, @NonNull PagedDataSource repository, @NonNull RxEventManager subscriptions) {
        super(view, subscriptions);
        this.repository = repository;
        pager = new PageCursor(20);
    }

    public void loadFirstPage(@NonNull final ListRequestCallback listener) {
        subscriptions.addSubscription(fetchPage(true)
                .compose(listTransformer(listener))
                .subscribe(items -> getView().showList(items, true), this::handleError));
    }

    public void loadNextPage(@NonNull final RequestCallback listener) {
        if (!pager.finished) {
            listener.onLoadEnd();
        } else {
            subscriptions.addSubscription(fetchPage(false).compose(loadingTransformer(listener))
                    .subscribe(items -> getView().showList(items, false), this::handleError));
        }
    }

    private Observable<List> fetchPage(boolean firstPage) {
        if (firstPage) {
            // The reset comes before loadPage reads page and total, so the first page is requested
            // from the reset cursor.
            pager.reset();
        }
        return repository.loadPage(pager.page, pager.total);
    }
}
