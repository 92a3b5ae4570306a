/*
 * Loads the newest-tests list. refresh shows the stored first page, then the network page, and
 * loadMore fetches later pages through a shared PageCursor. The presenter keeps the largest start
 * time seen in any list shown by refresh and sends it with each loadMore request; refresh itself
 * sends 0. Two event codes re-run refresh.
 */
package com.bralerix.main.android.core.playstar;

import android.support.annotation.NonNull;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.base.BaseModelPresenter;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * @ClassName: PlayStarNewTestPresenter
 * @Description: 最新发布页面presenter
 */
public class PlayStarNewTestPresenter extends BaseModelPresenter<PlayStarNewTestView> {

    private PlayStarModel model3;
    private PageCursor query;
    /**
     * Largest starttime among all lists shown by refresh, cached ones included. It starts at 0 and
     * is never lowered, even by a later refresh.
     */
    private long latestStartTime;

    public PlayStarNewTestPresenter(@NonNull PlayStarNewTestView view, LoadableView pv, RxEventManager dataManager) {
        super(view, pv, dataManager);
        this.model3 = new PlayStarModel(dataManager);
        this.query = new PageCursor(15);

        registerEventListener();
    }

    public void refresh() {
        query.reset();
        // The first page is requested with 0, not latestStartTime. A failure clears finished, so
        // loadMore does nothing until finished is set again.
        Observable<List<PlayStarNewTestInfoBean>> newTest = model3.loadNewTests(query, 0).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                query.finished = false;
            }
        });
        Observable<List<PlayStarNewTestInfoBean>> newTestCache = model3.loadNewTestsCache();
        subscribe2(Observable.concat(newTestCache, newTest), new Action1<List<PlayStarNewTestInfoBean>>() {
            @Override
            public void call(List<PlayStarNewTestInfoBean> beans) {
                // Null and empty lists both go to onNewTestsLoaded and leave latestStartTime as it
                // was.
                if (beans == null || beans.size() == 0) {
                    model.onNewTestsLoaded();
                } else {
                    updateLatestStartTime(beans);
                    model.showNewTestList(beans);
                }
            }
        });
    }

    private void updateLatestStartTime(List<PlayStarNewTestInfoBean> list) {
        if (list != null && !list.isEmpty()) {
            for (PlayStarNewTestInfoBean item: list) {
                // Keeps the maximum: start times 100, 250 and 180 leave latestStartTime at 250 if
                // it was lower.
                if (item.getStarttime() > latestStartTime) {
                    latestStartTime = item.getStarttime();
                }
            }
        }
    }

    public void loadMore() {
        if(query.finished) {
            // Pages appended here do not update latestStartTime; only results shown by refresh do.
            subscribe2(model3.loadNewTests(query, latestStartTime), new Action1<List<PlayStarNewTestInfoBean>>() {
                @Override
                public void call(List<PlayStarNewTestInfoBean> beans) {
                    model.appendNewTests(beans);
                }
            });
        }
    }

    void registerEventListener() {
        subscriptions.subscribe5("RxEvent", arg0 -> {
            if(arg0 instanceof RxEvent) {
                RxEvent eventBean = (RxEvent)arg0;
                if(eventBean.code == 51 || eventBean.code == 2200) {
                    refresh();
                }
            }
        });
    }

    public void release() {
        view = null;
        if(model3 != null) {
            model3.release();
        }
    }
}
