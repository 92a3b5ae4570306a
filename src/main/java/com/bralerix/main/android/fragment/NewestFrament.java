/*
 * Shows a feed in a RecyclerView inside an XRefreshView, with a title bar animated out when the
 * list scrolls with positive dy and back when dy is negative. onCreateView inflates once and
 * caches the root, then sets up the title bar, the list and the scroll listener; initViews starts
 * a ListPresenter with this fragment as its PageView and loads type 1. onDataLoaded takes the same
 * request numbers given to load: 1 for the first load, 2 for load-more, 3 for refresh, and the
 * listener issuing 2 and 3 is attached only after a first load returns data. An EventBus
 * subscription updates the title bar user on event code 600 and ends in onDestroy.
 */
package com.bralerix.main.android.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.RankActivity;
import com.bralerix.main.android.activity.UserMsgActivity;
import com.bralerix.main.android.adapter.FeedAdapter;
import com.bralerix.main.android.base.NewBaseFragment;
import com.bralerix.main.android.customview.HighLightGuideView;
import com.bralerix.main.android.manager.EventBus;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.presenter.LoadingStateController;
import com.bralerix.main.android.presenter.TitleBarHelper;
import com.bralerix.main.android.presenter.listener.TitleScrollListener;
import com.bralerix.main.android.presenter.listener.ListCallback;
import com.bralerix.main.android.presenter.list.PageView;
import com.bralerix.main.android.presenter.list.ListPresenter;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.anim.AnimUtils;
import com.bralerix.main.android.util.refresh.RefreshHelper;
import com.bralerix.main.android.util.stat.StatisticsHelper;
import com.bralerix.main.android.util.view.ImageTransitionUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.functions.Action1;

/**
 * 最新界面
 */

public class NewestFrament extends NewBaseFragment implements PageView {

    /**
     * Cached across onCreateView calls so the views and presenters are built only once.
     */
    private View rootView;
    private View titleBarLayout;
    private View netErrorLayer;
    private View headerView, footerView;

    private XRefreshView refreshView;
    private RecyclerView recyclerView;

    private TitleBarHelper titleBar;

    private FeedAdapter feedAdapter;
    private RefreshHelper refreshHelper;
    private ListPresenter listPresenter;
    private LoadingStateController netErrorPresenter;
    private EventBus rxBus;

    private TitleScrollListener scrollListener;
    /**
     * Whether the bar is shown or being shown; animateTitleBar flips it before animating.
     */
    private boolean titleBarVisible = true;

    /**
     * Running sum of every dy, including moves too small to animate, compared against the title
     * bar height.
     */
    private int scrollOffset;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while titleBar is still null, that is before initTitleBar has run.
        if (titleBar != null) {
            titleBar.refresh();
            int userID = UserManager.getInstance().getUserId();
            titleBar.updateUser(userID);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the same root without rebuilding anything; inflating with a null
        // parent means no parent layout params are applied to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_page_layer, null, false);

            // id
            titleBarLayout = rootView.findViewById(R.id.np_title_bar);
            refreshView = (XRefreshView) rootView.findViewById(R.id.com_fresh_layer);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.com_recycler_view);
            netErrorLayer = rootView.findViewById(R.id.net_error_layer);

            refreshView.setMoveForHorizontal(true);
            // The three init calls need the views found above; the scroll listener also reads
            // titleBarLayout's height at scroll time.
            initTitleBar();
            initViews();
            initScrollListener();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        listPresenter = new ListPresenter(this, UserManager.NEWEST_LIST);
        // listCallback is a field initialised at construction, so it already exists here.
        netErrorPresenter = new LoadingStateController(netErrorLayer, listCallback);
        refreshHelper = new RefreshHelper(refreshView);
        feedAdapter = new FeedAdapter();

        feedAdapter.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.dp_10));

        headerView = ImageTransitionUtils.createView(getActivity(), R.dimen.dp_38);
        footerView = ImageTransitionUtils.createView(getActivity(), R.dimen.dp_38);

        feedAdapter.setHeaderView(headerView, recyclerView);
        feedAdapter.setFooterView(footerView, recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);
        // The adapter acts as both size and drawable provider, so it decides each row's divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).sizeProvider(feedAdapter).drawableProvider(feedAdapter).build());

        // start comes before the first load of type 1, and the loading layer is switched on right
        // after requesting it.
        listPresenter.start();
        listPresenter.load(1);
        netErrorPresenter.setLoadingVisible(true);

        rxBus = new EventBus();
        // Only RxEvent objects with code 600 act, re-reading the current user id into the title
        // bar; anything else on the "RxEvent" key is ignored.
        rxBus.subscribe("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj instanceof RxEvent) {
                    RxEvent rxEvent = (RxEvent) obj;
                    switch (rxEvent.code) {
                        case 600:
                            if (titleBar != null) {
                                int userID = UserManager.getInstance().getUserId();
                                titleBar.updateUser(userID);
                            }
                            break;
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(titleBarLayout, null);
        titleBar.setLeftIcon(R.drawable.ranking_icon);
        titleBar.setLeftVisibility(View.VISIBLE);

        titleBar.setRightIcon(R.drawable.msg_icon);
        titleBar.setRightVisibility(View.VISIBLE);

        titleBar.setIconRatios(0.60465115f, 0.27027026f);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The tapped view is made unclickable before launching, so further taps on it are
                // ignored while it stays that way.
                v.setClickable(false);
                // One listener serves both sides; the view id tells the rank side from the message
                // side.
                switch (id) {
                    case R.id.tbar_lt_layer:
                        ActivityLauncher.start(getActivity(), RankActivity.class);
                        StatisticsHelper.logRankClick();
                        break;

                    case R.id.tbar_rt_layer:
                        ActivityLauncher.start(getActivity(), UserMsgActivity.class);
                        StatisticsHelper.logMsgClick();
                        break;
                }
            }
        };

        titleBar.registerRightListener(listener);
        titleBar.registerLeftListener(listener);
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pixel size of dp_48, passed negated to animateTitleBar in both directions.
            final int scrollDistance = getResources().getDimensionPixelSize(R.dimen.dp_48);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Summed before the threshold check so small moves still count toward the offset.
                scrollOffset += dy;

                // Moves under 15 px in either direction never animate.
                if (Math.abs(dy) < 15)
                    return;

                if (dy > 0) {      // 上划
                    // Hides only once the total offset passes the bar's height; e.g. with a 144 px
                    // bar, moving from 100 by 20 gives 120 and nothing happens, then by 30 gives
                    // 150 and the bar hides.
                    if (scrollOffset > titleBarLayout.getHeight()) {
                        animateTitleBar(titleBarLayout, 0, -1 * scrollDistance, 200, false);
                        // 隐藏
                        if (scrollListener != null) {
                            // Reported on every qualifying event, even when animateTitleBar
                            // returns because the bar is already hidden.
                            scrollListener.onTitleBarVisible(false);
                        }
                    }
                } else {         // 下划
                    // Any move with dy of -15 or less shows the bar, whatever the offset.
                    animateTitleBar(titleBarLayout, 0, -1 * scrollDistance, 200, true);
                    // 显示
                    if (scrollListener != null) {
                        scrollListener.onTitleBarVisible(true);
                    }
                }
            }
        });
    }


    @Override
    public void onDataLoaded(int requestType, Object data) {
        List beans = (List) data;
        // Other request types are ignored.
        switch (requestType) {
            case 1:
                // An empty or null first load only stops the indicators; the refresh listener is
                // set just when a first load returns data.
                if (beans == null || beans.isEmpty()) {
                    refreshHelper.stopAll();
                } else {
                    refreshHelper.setRefreshListener(refreshListener);
                    if (listCallback != null) {
                        listCallback.hideError();
                    }
                    // The adapter's first argument is true for first-load and refresh data and
                    // false for load-more data.
                    feedAdapter.setData(true, beans);
                }
                break;

            case 2:
                if (beans != null && !beans.isEmpty()) {
                    feedAdapter.setData(false, beans);
                }
                // Stopped whether or not the page had data, so an empty page still ends the
                // load-more indicator.
                refreshHelper.stopLoadMore();
                break;

            case 3:
                if (beans != null && !beans.isEmpty()) {
                    feedAdapter.setData(true, beans);
                }
                refreshHelper.stopRefresh();
                break;
        }
    }

    /**
     * onRefresh reloads as type 3, and onLoadMore as type 2. isSilence is not
     * used. The null checks cover calls made before initViews.
     */
    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            super.onRefresh();
            if (listPresenter != null) {
                listPresenter.load(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            super.onLoadMore(isSilence);
            if (listPresenter != null) {
                listPresenter.load(2);
            }
        }
    };

    /**
     * Passed to LoadingStateController in initViews; onRetry repeats the first load as type 1, and
     * hideError is also called from onDataLoaded after a first load that returns data.
     */
    private ListCallback listCallback = new ListCallback() {
        @Override
        public void onRetry() {
            if (listPresenter != null) {
                listPresenter.load(1);
            }
        }

        @Override
        public void hideError() {
            if (netErrorPresenter != null) {
                netErrorPresenter.setErrorVisible(false);
            }
        }
    };


    @Override
    public void prepareGuide() {
        // Only for HomePageActivity hosts; it needs feedAdapter, so onCreateView must have run.
        if (getActivity() instanceof HomePageActivity) {
            // The adapter supplies the target view when it is ready; the guide is built around it,
            // and dismissing it tells the presenter.
            feedAdapter.setOnReadyToShowGuideListener(new FeedAdapter.GuideListener() {
                @Override
                public void onReadyToShowGuide(final View target) {                   // 显示首页引导
                    HomePageActivity homePageActivity = (HomePageActivity) getActivity();
                    HighLightGuideView guideView = HighLightGuideView.buildHomePage(homePageActivity, target);
                    guideView.setOnDismissListener(new HighLightGuideView.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            listPresenter.onGuideDismissed();
                        }
                    });
                    guideView.show();
                }
            });
        }
    }

    @Override
    public void showNetError() {      // show net error
        // Stops both refresh and load-more so neither indicator keeps running after a failure.
        netErrorPresenter.setErrorVisible(true);
        refreshHelper.stopAll();
    }

    @Override
    public void onLoadMoreComplete() {
        refreshHelper.stopLoadMore();
    }

    @Override
    public void onRefreshComplete() {
        refreshHelper.stopRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after unsubscribing so a second onDestroy does nothing here.
        if (rxBus != null) {
            rxBus.unsubscribe();
            rxBus = null;
        }
    }

    /**
     * Receives the visibility reports sent from the scroll listener; may stay null.
     */
    public void setScrollListener(TitleScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void animateTitleBar(View v, float distance, float alphaWFrom, int duration, boolean isShow) {
        // Returns when isShow equals titleBarVisible, so repeated scroll events in one direction
        // start no new animation.
        if ((!titleBarVisible && !isShow) || (titleBarVisible && isShow)) {
            return;
        }

        // Set before the animator starts, so events arriving during the animation already see the
        // new state.
        titleBarVisible = isShow;

        Animator.AnimatorListener animatorListener = null;

        // The listener's callbacks are all empty, and it is built only when showing.
        if (isShow) {
            animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        }

        // Showing builds a translate animator from alphaWFrom, distance and duration with the
        // listener and passes 0 as the last argument; hiding passes null instead and the full
        // duration. From the scroll listener the values are -scrollDistance, 0 and 200 ms.
        AnimUtils.createAnimatorSet(v,
                AnimUtils.attachAlphaAnimator(isShow ? AnimUtils.createTranslateAnimator(v, animatorListener, alphaWFrom, distance, duration) : null, v, isShow),
                distance, alphaWFrom, isShow ? 0 : duration).start();

    }

    private void updateHeaderFooter(boolean isAnimRunning) {
        if (feedAdapter != null) {
            if (isAnimRunning) {
                feedAdapter.setFooterView(footerView, recyclerView);
                feedAdapter.setHeaderView(headerView, recyclerView);
            } else {
                feedAdapter.setHeaderView(null, recyclerView);
                feedAdapter.setFooterView(null, recyclerView);
            }
        }
    }
}
