package com.bralerix.main.android.presenter.list;

import com.bralerix.main.android.core.homepage.HomePageDataSource;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.util.cache.AppPrefs;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads a paged list for a PageView. UserManager.NEWEST_LIST is the newest votes
 * (app/ballot/discover.do through HomePageDataSource): the first load and a refresh fetch page 1
 * and remember the newest start time, which later pages send as maxStarttime so that votes
 * published meanwhile do not shift the pages.
 */
public class ListPresenter {

    public static final int LOAD_FIRST = 1;
    public static final int LOAD_MORE = 2;
    public static final int LOAD_REFRESH = 3;

    /**
     * The same flag as the home page's guide, which is the guide this list prepares.
     */
    private static final String GUIDE_KEY = "GUIDE_HOMEPAGE_V1.4.2";

    private PageView view;
    private int listType;
    private HomePageDataSource dataSource = new HomePageDataSource();
    private Subscription subscription;

    private int page = 1;
    private long cursor;

    public ListPresenter(PageView view, int listType) {
        this.view = view;
        this.listType = listType;
    }

    public void start() {
        if (!AppPrefs.isFlagSet(GUIDE_KEY)) {
            view.prepareGuide();
        }
    }

    public void onGuideDismissed() {
        AppPrefs.setFlag(GUIDE_KEY);
    }

    /**
     * A new request replaces one still running.
     */
    public void load(final int requestType) {
        if (listType != UserManager.NEWEST_LIST) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        final boolean more = requestType == LOAD_MORE;
        final int requestPage = more ? page + 1 : 1;
        Observable<List<HomePageOldVoteBean>> request = dataSource.getOldVotes(requestPage, more ? cursor : 0L);
        subscription = request.subscribe(new Action1<List<HomePageOldVoteBean>>() {
            @Override
            public void call(List<HomePageOldVoteBean> list) {
                if (more) {
                    // An empty page keeps the page number, so the next attempt asks for it again.
                    if (list != null && !list.isEmpty()) {
                        page = requestPage;
                    }
                } else {
                    page = 1;
                    cursor = 0L;
                    if (list != null) {
                        for (HomePageOldVoteBean bean : list) {
                            cursor = Math.max(cursor, bean.getStartTime());
                        }
                    }
                }
                view.onDataLoaded(requestType, list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                switch (requestType) {
                    case LOAD_MORE:
                        view.onLoadMoreComplete();
                        break;
                    case LOAD_REFRESH:
                        view.onRefreshComplete();
                        break;
                    default:
                        view.showNetError();
                        break;
                }
            }
        });
    }
}
