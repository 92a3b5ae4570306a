/*
 * Home page tab listing third votes. The first load in initData, and retries from the network hint
 * layer, report to netHintHolder. Pull-to-refresh and later loadData calls report to
 * refreshCallback, so the refresh indicator runs. The presenter delivers full lists to
 * showThirdVotes and load-more pages to appendThirdVotes once setThirdView has registered this
 * view.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.HomePageThirdAdapter;
import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.adapter.holder.HomePageThirdViewHolder;
import com.bralerix.main.android.core.NetHintHolder;
import com.bralerix.main.android.core.homepage.HomePageThirdView;
import com.bralerix.main.android.databean.HomePageThirdBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.view.RefreshHelper;

import java.util.List;

public class HomePageHotFragment extends HomePageChildFragment implements HomePageThirdView {

    private HomePageThirdAdapter adapter;
    public String className = getClass().getSimpleName();

    public static HomePageHotFragment newInstance() {
        HomePageHotFragment fragment = new HomePageHotFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Each row is inflated from item_third_small_detail_card and wrapped in a
        // HomePageThirdViewHolder.
        adapter = new HomePageThirdAdapter(getContext(), new ViewHolderFactory() {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
                View contentView = inflater.inflate(R.layout.item_third_small_detail_card, parent, false);
                return new HomePageThirdViewHolder(contentView);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Uses the adapter created in initView, so it depends on initView having run first.
        RefreshHelper.setupRefreshLayout(refreshLayout, recyclerView, adapter, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                presenter.refreshThirdVotes(refreshCallback);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreThirdVotes();
            }
        });
        // A retry from the error layer re-runs the refresh with the holder itself as the callback.
        netHintHolder = new NetHintHolder(netErrorLayer, () -> presenter.refreshThirdVotes(netHintHolder));
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered before the first request so the results have a view to land on.
        presenter.setThirdView(this);
        presenter.refreshThirdVotes(netHintHolder);
    }

    @Override
    public void loadData() {
        if (isFirstShowLoad()) return;
        // Unlike the initial load, these refreshes go through refreshCallback and so show the
        // pull-to-refresh indicator.
        presenter.refreshThirdVotes(refreshCallback);
    }

    @Override
    public void showThirdVotes(List<HomePageThirdBean> data) {
        adapter.setAll(data);
    }

    @Override
    public void appendThirdVotes(List<HomePageThirdBean> data) {
        adapter.addAll(data);
    }

    @Override
    public void handleRxEvent(RxEvent event) {
        // Every event is passed to the adapter without filtering.
        adapter.onBallotAnswered(event);
    }
}
