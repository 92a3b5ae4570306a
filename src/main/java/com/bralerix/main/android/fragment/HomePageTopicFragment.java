/*
 * Home page tab for the topic feed, with a banner header. initData registers this fragment as the
 * presenter's banner view and starts refreshHomePage; results come back through showBanners,
 * showTopics and showNotice, which feed the HomeFeedAdapter and the HomePageBannerViewHelper.
 * Pull-to-refresh and loadData go through refreshCallback, load-more goes through
 * loadMoreCallback, and error-layer retries report to netHintHolder. Glide image requests pause
 * and resume along with the fragment.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bralerix.main.android.adapter.HomeFeedAdapter;
import com.bralerix.main.android.core.NetHintHolder;
import com.bralerix.main.android.core.homepage.HomePageBannerView;
import com.bralerix.main.android.customview.homepage.HomePageBannerViewHelper;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.view.RefreshHelper;

import java.util.List;

public class HomePageTopicFragment extends HomePageChildFragment implements HomePageBannerView {

    private HomeFeedAdapter topicAdapter;
    private HomePageBannerViewHelper bannerHelper;

    public static HomePageTopicFragment newInstance() {
        HomePageTopicFragment fragment = new HomePageTopicFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The banner helper is built on refreshLayout and shares rxManager; its view enters the
        // list only in showBanners, as the adapter's header.
        bannerHelper = new HomePageBannerViewHelper(getContext(), refreshLayout, rxManager);
        topicAdapter = new HomeFeedAdapter(getContext());
        recyclerView.setAdapter(topicAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Set before the first refreshHomePage so banner and topic results have a view to land on.
        presenter.setBannerView(this);
        presenter.refreshHomePage(netHintHolder);
    }

    @Override
    public void loadData() {
        if (isFirstShowLoad()) return;
        presenter.refreshHomePage(refreshCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        RefreshHelper.setupRefreshLayout(refreshLayout, recyclerView, topicAdapter, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                presenter.refreshHomePage(refreshCallback);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreTopics(loadMoreCallback);
            }
        });
        netHintHolder = new NetHintHolder(netErrorLayer, () -> presenter.refreshHomePage(netHintHolder));
    }

    @Override
    public void showBanners(List<HomePageBannerItemBean> bannerList) {
        // The data is set before the view is handed to the adapter as a header.
        bannerHelper.setData(bannerList);
        topicAdapter.addHeaderView(bannerHelper.getView());
    }

    @Override
    public void showTopics(List list, boolean isRefresh) {
        // Load-more pages are appended; a refresh replaces the data and sets the adapter on the
        // list again.
        if (!isRefresh) {
            topicAdapter.addData(list);
        } else {
            topicAdapter.setData(list);
            recyclerView.setAdapter(topicAdapter);
        }
    }

    @Override
    public void handleRxEvent(RxEvent rxEvent) {
        topicAdapter.onRxEvent(rxEvent);
    }

    @Override
    public void showNotice(String message, int durationSec) {
        // The message and durationSec are passed through unchanged to the banner helper.
        bannerHelper.showLottoInfo(message, durationSec);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the same activity-scoped Glide request manager that onPause paused.
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(getActivity()).pauseRequests();
    }
}
