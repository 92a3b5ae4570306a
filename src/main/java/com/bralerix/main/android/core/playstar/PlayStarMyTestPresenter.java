/*
 * Drives the "my tests" list. refresh shows the stored first page, then the network page, and
 * loadMore appends later pages; both share one PageCursor that PlayStarModel advances. Two event
 * codes received through subscribe5 re-run refresh for the presenter's lifetime.
 */
package com.bralerix.main.android.core.playstar;

import android.support.annotation.NonNull;

import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.base.BaseModelPresenter;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.PlayStarMyTestInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PlayStarMyTestPresenter extends BaseModelPresenter<PlayStarMyTestView> {

    private PlayStarModel model2;
    /**
     * Owned by this presenter, reset by refresh and mutated by PlayStarModel.loadMyTests after
     * each successful page.
     */
    private PageCursor query;

    public PlayStarMyTestPresenter(@NonNull PlayStarMyTestView view, LoadableView pv, RxEventManager dataManager) {
        super(view, pv, dataManager);
        this.model2 = new PlayStarModel(dataManager);
        this.query = new PageCursor(15);

        registerEventListener();
    }

    /**
     * Resets paging and shows the stored list, then the first network page. The cache stream
     * never emits null or empty, so a null list can only come from the network.
     */
    public void refresh() {
        query.reset();
        // A failed request clears finished, which stops loadMore from requesting further pages
        // until finished is set again.
        Observable<List<PlayStarMyTestInfoBean>> tests = model2.loadMyTests(query).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                query.finished = false;
            }
        });
        Observable<List<PlayStarMyTestInfoBean>> cache = model2.loadMyTestsCache();
        // concat subscribes to the network request only after the cache stream completes, so
        // stored items reach showMyTests before the fresh page.
        subscribe2(Observable.concat(cache, tests), new Action1<List<PlayStarMyTestInfoBean>>() {
            @Override
            public void call(List<PlayStarMyTestInfoBean> beans) {
                if(beans == null) {
                    model.onDataLoaded();
                } else {
                    model.showMyTests(beans);
                }
            }
        });
    }

    public void loadMore() {
        // Requests the next page only while finished is true. The page sent is whatever the cursor
        // reached after the last successful load.
        if(query.finished) {
            subscribe2(model2.loadMyTests(query), new Action1<List<PlayStarMyTestInfoBean>>() {
                @Override
                public void call(List<PlayStarMyTestInfoBean> beans) {
                    model.appendMyTests(beans);
                }
            });
        }
    }

    public void release() {
        view = null;
        if(model2 != null) {
            model2.release();
        }
    }

    void registerEventListener() {
        // Registered from the constructor, so it is active before the first refresh. Codes 51 and
        // 2200 both lead to a full refresh that resets the cursor.
        subscriptions.subscribe5("RxEvent", arg0 -> {
            if(arg0 instanceof RxEvent) {
                RxEvent eventBean = (RxEvent)arg0;
                if(eventBean.code == 51 || eventBean.code == 2200) {
                    refresh();
                }
            }
        });
    }
}
