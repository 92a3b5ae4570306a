/*
 * Page list presenter that refreshes its RefreshView when an RxEvent with code 106, 107, 230 or
 * 231 arrives. It subscribes in the constructor through the inherited subscriptions manager.
 */
package com.bralerix.main.android.core.refresh;

import android.support.annotation.NonNull;

import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.PageListPresenter;
import com.bralerix.main.android.databean.rxbean.RxEvent;

public class MultiEventPresenter extends PageListPresenter<RefreshView> {

    public MultiEventPresenter(RefreshView view, @NonNull PagedDataSource source, @NonNull RxEventManager subscriptions) {
        super(view, source, subscriptions);
        subscribeEvents();
    }

    private void subscribeEvents() {
        subscriptions.subscribe("RxEvent", o -> {
            if (o instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) o;
                // The four codes fall through to one refresh call; every other code is ignored.
                switch (rxEvent.code) {
                    case 106:
                    case 107:
                    case 230:
                    case 231:
                        getView().refresh();
                        break;
                }
            }
        });
    }
}
