/*
 * Feeds the home page's three lists: banners with topics, the getThirdVotes feed and old votes,
 * each shown by its own view set through a setter. Every list keeps a PageCursor, a set of seen
 * maxId values for removing duplicates and a start-time cursor sent as maxStarttime. A refresh
 * resets all three for its list before requesting; load-more keeps them so later pages drop items
 * already shown. The views must be set before their refresh or load-more runs, because the result
 * callbacks use them without null checks. RxEvents from the "RxEvent" key are forwarded to
 * whichever views are set.
 */
package com.bralerix.main.android.core.homepage;

import android.support.v4.util.ArraySet;

import com.bralerix.main.android.api.ActivitySwitchApi;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.databean.HomePageBigVoteBean;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.databean.HomePageTestBean;
import com.bralerix.main.android.databean.HomePageThirdBean;
import com.bralerix.main.android.databean.HomePageVoteBean;
import com.bralerix.main.android.databean.IHomePageItemBean;
import com.bralerix.main.android.databean.info.HomePageTopicResponse;
import com.bralerix.main.android.databean.info.LottoNoticeResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class HomePagePresenter extends BasePresenter<LoadableView> {
    /**
     * Starts true and is switched off by the first notice response or error, so later refreshes
     * skip the notice request.
     */
    private boolean noticeEnabled = true;
    private HomePageBannerView bannerView;
    private HomePageThirdView thirdView;
    private HomePageOldVoteView oldVoteView;
    private HomePageDataSource dataSource = new HomePageDataSource();
    private PageCursor topicPaging = new PageCursor();
    private PageCursor thirdPaging = new PageCursor(true);
    private PageCursor oldVotePaging = new PageCursor(true);
    private Set<Integer> topicIds;
    private Set<Integer> thirdIds;
    private Set<Integer> oldVoteIds;
    /**
     * Start-time cursors; 0 means no maxStarttime is sent.
     */
    private long topicCursor, thirdCursor, oldVoteCursor;

    /**
     * Fires the activity switch fetch and starts forwarding events as soon as the presenter
     * exists.
     */
    public HomePagePresenter(LoadableView view, RxEventManager eventManager) {
        super(view, eventManager);
        new ActivitySwitchApi().fetchActivitySwitch();
        registerRxEvent();
    }

    public void setBannerView(HomePageBannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void setThirdView(HomePageThirdView view) {
        thirdView = view;
    }

    public void setOldVoteView(HomePageOldVoteView view) {
        oldVoteView = view;
    }

    /**
     * zip emits only after both banners and topics emit, packing them as index 0 banners and index
     * 1 topics; an error from either goes to handleError. The lottery notice is requested only
     * after a successful refresh.
     */
    public void refreshHomePage(final ListRequestCallback callback) {
        Observable<List> observable = Observable.zip(dataSource.getBanners(), requestTopics(true), (list1, list2) -> {
            List list = new ArrayList();
            list.add(list1);
            list.add(list2);
            return list;
        });
        subscriptions.addSubscription(observable
                .compose(listTransformer(callback))
                .subscribe(list -> {
                    List<HomePageBannerItemBean> banners = (List) list.get(0);
                    List<IHomePageItemBean> topics = (List) list.get(1);
                    bannerView.showBanners(banners);
                    bannerView.showTopics(topics, true);
                    loadLottoNotice();
                }, e -> handleError(e)));
    }


    /**
     * Runs only while topicPaging.finished is true; requestTopics(false) keeps the seen ids and
     * cursor, so duplicates of earlier pages are dropped, and errors are only logged.
     */
    public void loadMoreTopics(RequestCallback callback) {
        if (topicPaging.finished) {
            Observable<List> observable = requestTopics(false);
            subscriptions.addSubscription(observable
                    .compose(loadingTransformer(callback))
                    .subscribe(list -> bannerView.showTopics(list, false), e -> Logger.e("loadMoreTopicData fail", e)));
        }
    }

    /**
     * On refresh the paging, seen ids and cursor are reset before the request so the first page
     * goes out without maxStarttime.
     */
    private Observable<List> requestTopics(boolean isRefresh) {
        if (isRefresh) {
            topicPaging.reset();
            topicIds = new ArraySet<>();
            topicCursor = 0L;
        }
        Observable<HomePageTopicResponse> arrayListObservable = dataSource.getTopics(topicPaging.page, topicPaging.count, topicCursor);
        Observable<List> homePageOldVoteBeanObservable = arrayListObservable
                .map(topicResponse -> {
                    HomePageTopicResponse.InfoBean bean = topicResponse.getInfo();
                    if (bean == null) {
                        // A response without info maps to null rather than an empty list.
                        return null;
                    }
                    HomePageVoteBean voteBean;
                    HomePageBigVoteBean bigVoteBean;
                    HomePageTestBean testBean;
                    int smallSize = bean.getSmallList() == null ? 0 : bean.getSmallList().size();
                    int bigSize = bean.getBigList() == null ? 0 : bean.getBigList().size();
                    int testSize = bean.getInterestBallots() == null ? 0 : bean.getInterestBallots().size();
                    boolean hasRecommend = bean.getRecommendUsers() != null &&
                            bean.getRecommendUsers().getData() != null;
                    // Each item goes to the slot given by its position
                    Object[] objs = new Object[smallSize + bigSize + testSize + (hasRecommend ? 1 : 0)];
                    for (int i = 0; i < smallSize; i++) {
                        voteBean = bean.getSmallList().get(i);
                        // Small items whose maxId was already seen are skipped, leaving their slot
                        // null; only on refresh does the cursor rise, checked with getStarttime()
                        // and stored from getStartTime().
                        if (voteBean != null && !topicIds.contains(voteBean.getMaxId())) {
                            if (isRefresh && topicCursor < voteBean.getStarttime()) {
                                topicCursor = voteBean.getStartTime();
                            }
                            objs[voteBean.getPosition()] = voteBean;
                            topicIds.add(voteBean.getMaxId());
                        }
                    }
                    for (int i = 0; i < bigSize; i++) {
                        bigVoteBean = bean.getBigList().get(i);
                        // Big and test items are neither deduplicated nor recorded in topicIds.
                        objs[bigVoteBean.getPosition()] = bigVoteBean;
                    }
                    for (int i = 0; i < testSize; i++) {
                        testBean = bean.getInterestBallots().get(i);
                        objs[testBean.getPosition()] = testBean;
                    }
                    // Recommended users are placed only when their data has more than 2 entries;
                    // otherwise their reserved slot stays null.
                    if (hasRecommend && bean.getRecommendUsers().getData().size() > 2) {
                        objs[bean.getRecommendUsers().getPosition()] = bean.getRecommendUsers();
                    }
                    List list = new ArrayList<>();
                    // Compacting drops empty slots and keeps position order, e.g. slots [small,
                    // null, big, users] become a three-item list.
                    for (int i = 0; i < objs.length; i++) {
                        if (objs[i] != null) {
                            list.add(objs[i]);
                        }
                    }
                    return list;
                })
                .compose(pageTransformer(topicPaging));
        return homePageOldVoteBeanObservable;
    }

    /**
     * Resets paging, the seen ids and the cursor before requesting, so the first page is
     * unfiltered by time and every item counts as new.
     */
    public void refreshOldVotes(ListRequestCallback callback) {
        oldVotePaging.reset();
        oldVoteIds = new ArraySet<>();
        oldVoteCursor = 0L;

        subscriptions.addSubscription(dataSource.getOldVotes(oldVotePaging.page, oldVoteCursor)
                .compose(pageTransformer(oldVotePaging))
                .compose(listTransformer(callback))
                .map(list -> {
                    if (null == list) {
                        return null;
                    }
                    // Removes repeats by maxId while raising oldVoteCursor to the newest start
                    // time; after a removal i is stepped back so the next element, now at i, is
                    // not skipped. For [A, B, A2] with A2 sharing A's maxId, A and B stay and A2
                    // is removed. Elements that are not IHomePageItemBean are left in place.
                    IHomePageItemBean bean;
                    for (int i = 0; i < list.size(); i++) {
                        if (!(list.get(i) instanceof IHomePageItemBean)) {
                            continue;
                        }
                        bean = (IHomePageItemBean) list.get(i);
                        if (bean != null && !oldVoteIds.contains(bean.getMaxId())) {
                            if (oldVoteCursor < bean.getStartTime()) {
                                oldVoteCursor = bean.getStartTime();
                            }
                            oldVoteIds.add(bean.getMaxId());
                        } else {
                            list.remove(i);
                            i--;
                        }
                    }
                    return list;
                })
                .subscribe((list) -> oldVoteView.showOldVotes(list), errorAction()));
    }

    /**
     * Runs only while oldVotePaging.finished is true; it still removes repeats but no longer moves
     * oldVoteCursor, so every load-more sends the cursor set by the last refresh with the next
     * page.
     */
    public void loadMoreOldVotes() {
        if (oldVotePaging.finished) {
            Observable<List<HomePageOldVoteBean>> listObservable = dataSource.getOldVotes(oldVotePaging.page, oldVoteCursor);
            subscribe2(listObservable
                            .compose(pageTransformer(oldVotePaging))
                            .map(list -> {
                                if (null == list) {
                                    return null;
                                }
                                IHomePageItemBean bean;
                                for (int i = 0; i < list.size(); i++) {
                                    if (!(list.get(i) instanceof IHomePageItemBean)) {
                                        continue;
                                    }
                                    bean = (IHomePageItemBean) list.get(i);
                                    if (bean != null && !oldVoteIds.contains(bean.getMaxId())) {
                                        oldVoteIds.add(bean.getMaxId());
                                    } else {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                return list;
                            }),
                    object -> oldVoteView.appendOldVotes((List<HomePageOldVoteBean>) object));
        }
    }

    /**
     * Replaces the id set and clears thirdCursor, so the first page is sent without maxStarttime.
     */
    public void refreshThirdVotes(ListRequestCallback callback) {
        thirdPaging.reset();
        thirdIds = new ArraySet<>();
        thirdCursor = 0L;
        // Same flow as refreshOldVotes: repeats by maxId are removed and thirdCursor rises to the
        // newest kept start time, which load-more then sends.
        subscribe2(dataSource.getThirdVotes(thirdPaging.page, thirdCursor)
                        .compose(pageTransformer(thirdPaging))
                        .compose(listTransformer(callback))
                        .map(list -> {
                            if (null == list) {
                                return null;
                            }
                            IHomePageItemBean bean;
                            for (int i = 0; i < list.size(); i++) {
                                if (!(list.get(i) instanceof IHomePageItemBean)) {
                                    continue;
                                }
                                bean = (IHomePageItemBean) list.get(i);
                                if (bean != null && !thirdIds.contains(bean.getMaxId())) {
                                    if (thirdCursor < bean.getStartTime()) {
                                        thirdCursor = bean.getStartTime();
                                    }
                                    thirdIds.add(bean.getMaxId());
                                } else {
                                    list.remove(i);
                                    i--;
                                }
                            }
                            return list;
                        }),
                object -> thirdView.showThirdVotes((List<HomePageThirdBean>) object));
    }

    /**
     * Runs only while thirdPaging.finished is true; repeats are removed against thirdIds without
     * changing thirdCursor.
     */
    public void loadMoreThirdVotes() {
        if (thirdPaging.finished) {
            Observable<List<HomePageThirdBean>> listObservable = dataSource.getThirdVotes(thirdPaging.page, thirdCursor);
            subscribe2(listObservable
                            .compose(pageTransformer(thirdPaging))
                            .map(list -> {
                                if (null == list) {
                                    return null;
                                }
                                IHomePageItemBean bean;
                                for (int i = 0; i < list.size(); i++) {
                                    if (!(list.get(i) instanceof IHomePageItemBean)) {
                                        continue;
                                    }
                                    bean = (IHomePageItemBean) list.get(i);
                                    if (bean != null && !thirdIds.contains(bean.getMaxId())) {
                                        thirdIds.add(bean.getMaxId());
                                    } else {
                                        list.remove(i);
                                        i--;
                                    }
                                }
                                return list;
                            }),
                    object -> thirdView.appendThirdVotes((List<HomePageThirdBean>) object));
        }
    }

    private void releaseResources() {
    }

    /**
     * Non-RxEvent objects are ignored, and each view is checked for null since its setter may not
     * have been called yet.
     */
    private void registerRxEvent() {
        subscriptions.subscribe5("RxEvent", o -> {
            if (o instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) o;
                if (bannerView != null) {
                    bannerView.handleRxEvent(rxEvent);
                }
                if (thirdView != null) {
                    thirdView.handleRxEvent(rxEvent);
                }
                if (oldVoteView != null) {
                    oldVoteView.handleRxEvent(rxEvent);
                }
            }
        });
    }


    /**
     * True until markGuideShown stores the flag in AppPrefs, after which the guide is no longer
     * offered.
     */
    public boolean shouldShowGuide() {
        return !AppPrefs.isFlagSet("GUIDE_HOMEPAGE_V1.4.2");
    }

    public void markGuideShown() {
        AppPrefs.setFlag("GUIDE_HOMEPAGE_V1.4.2");
    }

    /**
     * The flag is cleared only when a result or error arrives, so two calls made before that both
     * send a request; a notice is shown only when its lottery list is non-empty.
     */
    public void loadLottoNotice() {
        if (noticeEnabled) {
            Subscriber subscriber = new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    noticeEnabled = false;
                    Logger.d(e.getMessage(), e);
                }

                @Override
                public void onNext(Object o) {
                    handleNotice((LottoNoticeResponse.InfoBean) o);
                }

                public void handleNotice(LottoNoticeResponse.InfoBean info) {
                    noticeEnabled = false;
                    if (info != null && info.getLotterys() != null && info.getLotterys().size() != 0) {
                        bannerView.showNotice(info.getStr(), info.getShowTime());
                    }
                }
            };
            subscriptions.addSubscription(dataSource.getNotice().subscribe(subscriber));
        }
    }
}
