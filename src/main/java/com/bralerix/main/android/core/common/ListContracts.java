/*
 * Holds the interfaces the list layer is built on: a presenter that refreshes or loads more, a
 * view that receives each page, and a source that returns one page of results for a parameter map.
 */
package com.bralerix.main.android.core.common;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.databean.info.ListResponse;

import java.util.List;

import rx.Observable;

public final class ListContracts {
    public interface ListPresenter {
        void requestRefresh(@NonNull ListRequestCallback callback);

        void requestLoadMore(@NonNull RequestCallback callback);
    }

    public interface ListDataView<T> extends LoadableView {
        void showList(@NonNull List<T> list, boolean isRefresh);
    }

    public interface ListSource<R extends ListResponse> {
        Observable<R> fetch(ArrayMap<String, String> params);
    }
}
