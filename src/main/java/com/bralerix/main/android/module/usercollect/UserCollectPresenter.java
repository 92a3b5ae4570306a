/*
 * Keeps the collected-vote list for one user in memory and hands the whole list to the view after
 * every load. loadData starts from page 1 behind the loading layer. loadPage either replaces the
 * list from page 1 or fetches page + 1 and appends it, and page only moves forward once a
 * non-empty page arrives. Every request is held in one CompositeSubscription, and destroy clears
 * the view first so results that land afterwards return early.
 */
package com.bralerix.main.android.module.usercollect;

import com.bralerix.main.android.api.UserDetailVoteApi;
import com.bralerix.main.android.databean.UserDetailVoteBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Pages through the votes a user collected (collect/getMyCollect.do through api.UserDetailVoteApi).
 * loadData is the first load with the loading layer and the error view; loadPage(3) refreshes from
 * page 1 and loadPage(2) appends the next page.
 */
public class UserCollectPresenter {

    /**
     * PAGE_MORE is the only type loadPage treats specially; every other value, PAGE_REFRESH
     * included, reloads from page 1.
     */
    public static final int PAGE_MORE = 2;
    public static final int PAGE_REFRESH = 3;

    private UserCollectView<UserDetailVoteBean> view;
    private UserDetailVoteApi api;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private List<UserDetailVoteBean> collects = new ArrayList<>();
    /**
     * The last page that loaded with items; a load-more asks for page + 1.
     */
    private int page = 1;

    public UserCollectPresenter(UserCollectView<UserDetailVoteBean> view, String userId) {
        this.view = view;
        this.api = new UserDetailVoteApi(userId);
    }

    public void loadData() {
        if (view == null) {
            return;
        }
        view.setErrorVisible(false);
        view.showLoading();
        subscriptions.add(api.loadPage(1, 0).subscribe(new Action1<List<UserDetailVoteBean>>() {
            @Override
            public void call(List<UserDetailVoteBean> list) {
                if (view == null) {
                    return;
                }
                page = 1;
                // A copy, so later addAll calls append to this presenter's own list and not to the
                // one the API returned; null becomes an empty list.
                collects = list != null ? new ArrayList<>(list) : new ArrayList<UserDetailVoteBean>();
                view.showCollects(collects);
                view.showContent();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.setErrorVisible(true);
                }
            }
        }));
    }

    public void loadPage(final int type) {
        if (view == null) {
            return;
        }
        final boolean more = type == PAGE_MORE;
        // Example: after pages 1 and 2 have loaded, page is 2 and a load-more asks for 3, while a
        // refresh always asks for 1.
        final int requestPage = more ? page + 1 : 1;
        Subscription subscription = api.loadPage(requestPage, 0).subscribe(new Action1<List<UserDetailVoteBean>>() {
            @Override
            public void call(List<UserDetailVoteBean> list) {
                if (view == null) {
                    return;
                }
                if (more) {
                    // An empty or null page means the end: page stays where it was and the view is
                    // told nothing more remains.
                    if (list == null || list.isEmpty()) {
                        view.finishLoadMore();
                        return;
                    }
                    page = requestPage;
                    collects.addAll(list);
                    view.showCollects(collects);
                    view.stopLoadMore();
                } else {
                    page = 1;
                    collects = list != null ? new ArrayList<>(list) : new ArrayList<UserDetailVoteBean>();
                    view.showCollects(collects);
                    view.stopRefresh();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view == null) {
                    return;
                }
                if (more) {
                    view.stopLoadMore();
                } else {
                    // A failed refresh keeps the list that was shown before, since collects is
                    // only replaced on success.
                    view.finishRefresh();
                }
            }
        });
        subscriptions.add(subscription);
    }

    public void destroy() {
        // The view is cleared before unsubscribing so any result delivered after this point meets
        // the null checks and is dropped.
        view = null;
        subscriptions.unsubscribe();
    }
}
