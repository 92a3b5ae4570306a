/*
 * Shows a ranked list of vote cards, fed by a RankVotePresenter that reports back through the
 * RankView methods. onCreateView inflates the layout, and initViews wires the pull-to-refresh
 * container, a RecyclerView with dividers and a footer, and a network-hint controller, then starts
 * a new presenter. showRanks hands the list to the adapter and hides the hint. showLoading turns
 * both pull gestures off, and resetRanks turns pull-to-refresh back on with a listener that
 * reloads through the presenter. onResume unlocks adapter clicks, and onDestroy stops the
 * presenter and releases the adapter.
 */
package com.bralerix.main.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.VoteCardAdapter;
import com.bralerix.main.android.base.NewBaseFragment;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.rank.RankView;
import com.bralerix.main.android.core.rank.RankVotePresenter;
import com.bralerix.main.android.customview.special.HintFooterView;
import com.bralerix.main.android.databean.VoteCardBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RankVoteFragment extends NewBaseFragment implements RankView<VoteCardBean> {

    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private View netErrorView;//网络异常提示层
    private HintFooterView footerView;//底部提示

    private VoteCardAdapter adapter;

    /**
     * Drives netErrorView; its buttons report back through netErrorCallback, where confirm
     * restarts the presenter and cancel hides the hint.
     */
    private NetHintController netErrorHelper;

    private RankVotePresenter presenter;

    public static RankVoteFragment newInstance() {
        return new RankVoteFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_vote_main, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View parent) {
        refreshView = (XRefreshView) parent.findViewById(R.id.com_fresh_layer);
        footerView = new HintFooterView(getContext());
        // The same footer view is both the custom footer and the footer callback of the refresh
        // container.
        refreshView.setSlienceLoadMore();
        refreshView.setCustomFooterView(footerView);
        refreshView.setFooterCallBack(footerView);

        recyclerView = (RecyclerView) parent.findViewById(R.id.com_recycler_view);
        netErrorView = parent.findViewById(R.id.net_error_layer);

        // Built with the vote card item layout and this class's name as a string, with the
        // adapter's own footer turned on.
        adapter = new VoteCardAdapter(R.layout.item_vote_card, "RankVoteFragment");
        adapter.setFooterEnabled(true);
        // The adapter supplies both the size and the drawable of every divider, using the dp_10
        // size and the common_bg colour set here.
        adapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        adapter.setDrawable(new ColorDrawable(getResources().getColor(R.color.common_bg)));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeProvider(adapter)
                .drawableProvider(adapter)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //初始化网络异常视图控制器
        netErrorHelper = new NetHintController(netErrorView, netErrorCallback);
        // The hint starts in its loading state until the presenter reports data or a failure.
        netErrorHelper.setLoading(true);

        // Stops any presenter left from an earlier view of this fragment, so only one presenter
        // calls back into it.
        if (presenter != null) {
            presenter.stop();
        }
        presenter = new RankVotePresenter(this);
        presenter.start();
    }

    @Override
    public void showRanks(List<VoteCardBean> list) {
        if (adapter != null) {
            adapter.setData2(list);
        }
        // Data has arrived, so the network hint is hidden the same way the dismiss button hides
        // it.
        if (netErrorCallback != null) {
            netErrorCallback.onCancel();
        }
    }

    @Override
    public void showLoading() {
        // Both pull gestures stay off while the hint shows, which blocks a second load during the
        // first.
        netErrorHelper.showHint(true);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
    }

    @Override
    public void showEmpty() {
        refreshView.g();
    }

    @Override
    public void showError() {
        refreshView.f();
    }

    @Override
    public void resetRanks() {
        // Only pull-to-refresh is turned back on, and the listener is set only here, so pulls
        // before this call trigger nothing.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);
    }

    @Override
    public void appendRanks() {
        refreshView.g();
    }

    @Override
    public void refreshRanks() {
        refreshView.f();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, after onCreateView has already built the
        // adapter.
        adapter.unlockClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
            // Nulled so the listener and the hint callback skip the presenter after destruction.
            presenter = null;
        }
        if (adapter != null) {
            // The adapter is released after the presenter has stopped, so no result arrives to use
            // it afterwards.
            adapter.release();
        }
    }

    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh() {
            super.onRefresh();
            if (presenter != null) {
                // A pull-down reloads the ranking through the presenter, passing 3 unchanged.
                presenter.loadRank(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            super.onLoadMore(isSilence);
        }
    };

    /**
     * 网络异常回调：重新加载或隐藏提示
     */
    private ConfirmCallback netErrorCallback = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            if (presenter != null) {
                presenter.start();
            }
        }

        @Override
        public void onCancel() {
            if (netErrorHelper != null) {
                netErrorHelper.showHint(false);
            }
        }
    };

}
