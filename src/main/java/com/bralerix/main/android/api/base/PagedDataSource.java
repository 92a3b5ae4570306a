/*
 * Base for paged loaders: loadPage(page, count) yields one page as an RxJava Observable of a List
 * type.
 */
package com.bralerix.main.android.api.base;

import com.bralerix.main.android.core.base.RxApiHelper;

import java.util.List;

import rx.Observable;

/**
 * 分页数据源
 */
public class PagedDataSource<T extends List> extends RxApiHelper {

    public Observable<T> loadPage(int page, int count) {
        return null;
    }
}
