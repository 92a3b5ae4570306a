/*
 * Home page tab listing old votes, wired like the other home page tabs: initData registers this
 * view and loads through netHintHolder, while pull-to-refresh and loadData go through
 * refreshCallback. Load-more pages arrive through appendOldVotes. Ballot events update the adapter
 * and, for one event code, also trigger a delayed reload.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.HomePageOldVoteAdapter;
import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.core.NetHintHolder;
import com.bralerix.main.android.core.homepage.HomePageOldVoteView;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.view.RefreshHelper;

import java.util.List;

public class HomePageVoteFragment extends HomePageChildFragment implements HomePageOldVoteView {

    private HomePageOldVoteAdapter adapter;

    public static HomePageVoteFragment newInstance() {
        HomePageVoteFragment fragment = new HomePageVoteFragment();
        return fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        adapter = new HomePageOldVoteAdapter(getContext(), new ViewHolderFactory() {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
                // Rows come from item_small_detail_card and are held by the adapter's own
                // OldVoteHolder.
                View contentView = inflater.inflate(R.layout.item_small_detail_card, parent, false);
                return new HomePageOldVoteAdapter.OldVoteHolder(contentView);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        RefreshHelper.setupRefreshLayout(refreshLayout, recyclerView, adapter, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                presenter.refreshOldVotes(refreshCallback);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreOldVotes();
            }
        });
        // A retry from the error layer re-runs the refresh with the holder itself as the callback.
        netHintHolder = new NetHintHolder(netErrorLayer, () -> presenter.refreshOldVotes(netHintHolder));
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered before the first request so the results have a view to land on.
        presenter.setOldVoteView(this);
        presenter.refreshOldVotes(netHintHolder);
    }

    @Override
    public void loadData() {
        if (isFirstShowLoad()) return;
        presenter.refreshOldVotes(refreshCallback);
    }

    @Override
    public void showOldVotes(List<HomePageOldVoteBean> oldVotes) {
        // A refresh replaces every row; appendOldVotes adds to the end.
        adapter.setAll(oldVotes);
    }

    @Override
    public void appendOldVotes(List<HomePageOldVoteBean> oldVotes) {
        adapter.addAll(oldVotes);
    }

    @Override
    public void handleRxEvent(RxEvent event) {
        adapter.onBallotAnswered(event);
        // For code 400 the list is refreshed 2000 ms later through loadData, posted on the list
        // view; if the first-show flag is still set at that moment, the call only clears it and
        // loads nothing.
        if (event.code == 400) {
            recyclerView.postDelayed(() -> loadData(), 2000L);
        }
    }
}
