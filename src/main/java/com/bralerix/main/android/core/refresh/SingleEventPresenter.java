/*
 * Page list presenter that refreshes its RefreshView whenever an RxEvent with code 53 arrives. The
 * listener is added in the constructor through the inherited subscriptions manager.
 */
package com.bralerix.main.android.core.refresh;

import android.support.annotation.NonNull;

import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.PageListPresenter;
import com.bralerix.main.android.databean.rxbean.RxEvent;

public class SingleEventPresenter extends PageListPresenter<RefreshView> {
    public SingleEventPresenter(RefreshView view, @NonNull PagedDataSource source, @NonNull RxEventManager subscriptions) {
        super(view, source, subscriptions);
        subscribeEvents();
    }

    private void subscribeEvents() {
        subscriptions.subscribe("RxEvent", o -> {
            // Payloads that aren't RxEvent, and any other code, are ignored.
            if (o instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) o;
                if (rxEvent.code == 53) {
                    getView().refresh();
                }
            }
        });
    }
}
