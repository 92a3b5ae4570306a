/*
 * Shows a ranked list of user cards under a header view, fed by a RankUserPresenter that reports
 * back through the RankView methods. onCreateView inflates the layout, and initViews wires the
 * pull-to-refresh container, a RecyclerView with dividers and a network-hint controller, then
 * starts a new presenter. showRanks fills both the adapter and the header from the same list and
 * hides the hint. showLoading shows the hint and turns both pull gestures off; resetRanks turns
 * pull-to-refresh back on and installs the listener that reloads through the presenter. onDestroy
 * stops and drops the presenter.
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
import com.bralerix.main.android.adapter.UserCardRankAdapter;
import com.bralerix.main.android.base.NewBaseFragment;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.rank.RankView;
import com.bralerix.main.android.core.rank.RankUserPresenter;
import com.bralerix.main.android.customview.rank.RankUserHeadView;
import com.bralerix.main.android.customview.special.HintFooterView;
import com.bralerix.main.android.databean.UserCardBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RankUserFragment extends NewBaseFragment implements RankView<UserCardBean> {

    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private View netErrorView;//网络异常提示层
    private HintFooterView footerView;//底部提示

    private RankUserHeadView headView;//列表头部视图
    private UserCardRankAdapter adapter;
    /**
     * Drives netErrorView; its buttons report back through netErrorCallback, where confirm
     * restarts the presenter and cancel hides the hint.
     */
    private NetHintController netErrorHelper;
    private RankUserPresenter presenter;

    public static RankUserFragment newInstance() {
        return new RankUserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_user_main, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View parent) {
        refreshView = (XRefreshView) parent.findViewById(R.id.com_fresh_layer);
        footerView = new HintFooterView(getContext());
        // The same footer view is both the custom footer and the footer callback, so the container
        // updates that one view directly.
        refreshView.setSlienceLoadMore();
        refreshView.setCustomFooterView(footerView);
        refreshView.setFooterCallBack(footerView);

        recyclerView = (RecyclerView) parent.findViewById(R.id.com_recycler_view);
        netErrorView = parent.findViewById(R.id.net_error_layer);

        adapter = new UserCardRankAdapter();
        // Cleared on each view creation so that showRanks inflates a fresh header for the new
        // RecyclerView instead of keeping one attached to a destroyed list.
        headView = null;
        // The adapter is both the size provider and the drawable provider for the divider
        // decoration, so every gap uses the dp_10 size and the common_bg colour it holds.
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

        // A re-created view runs initViews again, so the previous presenter is stopped first and
        // does not keep calling into this fragment next to the new one.
        if (presenter != null) {
            presenter.stop();
        }
        presenter = new RankUserPresenter(this);
        presenter.start();
    }

    @Override
    public void showRanks(List<UserCardBean> list) {
        // The header is inflated once per view, on the first result. Later refreshes reuse it instead of
        // adding a second header. attachToRoot is false because the adapter adds it.
        if (headView == null) {
            headView = (RankUserHeadView) LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_user_head, recyclerView, false);
            adapter.addHeaderView(headView, recyclerView);
        }
        if (adapter != null) {
            adapter.setData2(list);
        }
        // Receives the same list as the adapter, so the header and the rows are built from one
        // result.
        headView.setData(list);
        // Hides the network hint through the same path as the dismiss button.
        if (netErrorCallback != null) {
            netErrorCallback.onCancel();
        }
    }

    @Override
    public void showLoading() {
        // Both pull gestures are off while the hint is showing, so the user cannot start a second
        // load during the first.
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
        // Pull-to-refresh is on, load-more stays off and auto refresh is off. The listener is set
        // only here, so a pull before resetRanks runs no reload.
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
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
            // Nulled after stopping so that the refresh listener and the hint callback, which both
            // check for null, do nothing after destruction.
            presenter = null;
        }
    }

    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh() {
            super.onRefresh();
            if (presenter != null) {
                // A pull-down asks the presenter to load the ranking again, passing 3 unchanged.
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
