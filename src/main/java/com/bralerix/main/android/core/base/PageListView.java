/*
 * Adds showList; PageListPresenter passes true for first-page items and false for later pages.
 */
package com.bralerix.main.android.core.base;

import java.util.List;

public interface PageListView<T> extends LoadableView {

    // 显示列表
    void showList(List<T> items, boolean emptyAfterClear);
}
