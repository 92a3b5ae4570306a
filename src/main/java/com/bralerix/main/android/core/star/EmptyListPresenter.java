/*
 * No-op ListPresenter: both requests return at once without invoking the callback, so a list bound
 * to it never receives data.
 */
package com.bralerix.main.android.core.star;

import android.support.annotation.NonNull;

import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.core.common.ListContracts;

/**
 * ListPresenter 的空实现
 */
public class EmptyListPresenter implements ListContracts.ListPresenter {
    @Override
    public void requestRefresh(@NonNull ListRequestCallback callback) {

    }

    @Override
    public void requestLoadMore(@NonNull RequestCallback callback) {

    }
}
