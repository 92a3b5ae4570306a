/*
 * Wires an existing list layout to a ListPresenter without a fragment base class. The constructor
 * finds the refresh layout and RecyclerView, sets a vertical layout manager, builds a
 * StateViewHolder and two callbacks, and registers refresh and load-more handlers. Refresh results
 * update the state views and end the refresh indicator, while load more only toggles the adapter
 * footer. Each request path skips its call when presenter is null.
 */
package com.bralerix.main.android.core.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.HeaderFooterAdapter;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.customview.refresh.RefreshLayout;
import com.bralerix.main.android.util.view.RefreshHelper;

/**
 * 处理View回调，包括刷新、数据为空、数据请求失败、点击重新加载
 */
public class ListViewHelper {
    protected ListContracts.ListPresenter presenter;
    private HeaderFooterAdapter adapter;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public StateViewHolder stateLayout;
    public final LinearLayoutManager layoutManager;

    public ListRequestCallback refreshListener;
    public RequestCallback loadMoreListener;

    public ListViewHelper(View rootView, final HeaderFooterAdapter adapter, final ListContracts.ListPresenter presenter,
                          int emptyHint, int errorHint) {
        this.presenter = presenter;
        this.adapter = adapter;

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Pull-to-load is turned off on the RefreshLayout; load more reaches this class through
        // RefreshHelper's onLoadMore callback.
        new RefreshLayout.Builder(refreshLayout).setIsPullLoadEnable(false).build();

        // requestState is given to StateViewHolder as its action, and emptyHint and errorHint go
        // with it for the empty and error states.
        stateLayout = new StateViewHolder(rootView.findViewById(R.id.vg_state_layout), this::requestState, emptyHint, errorHint);


        refreshListener = new ListRequestCallback() {
            @Override
            public void onEmpty() {
                stateLayout.onEmpty();
            }

            @Override
            public void onError() {
                stateLayout.onError();
            }

            @Override
            public void onContent() {
                stateLayout.onContent();
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadEnd() {
                refreshLayout.notifyRefreshFinish();
            }
        };

        loadMoreListener = new RequestCallback() {
            @Override
            public void onLoadStart() {
                // The footer is shown from the start to the end of a load-more request.
                adapter.showFooter(true);
            }

            @Override
            public void onLoadEnd() {
                adapter.showFooter(false);
            }
        };

        // Both callbacks call the public methods below, so a subclass override of onRefresh or
        // onLoadMore takes effect.
        RefreshHelper.setupRefresh(refreshLayout, recyclerView, adapter, new RefreshHelper.RefreshCallback() {

            @Override
            public void onRefresh() {
                ListViewHelper.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                ListViewHelper.this.onLoadMore();
            }
        });
    }

    public void onRefresh() {
        if (presenter != null) {
            presenter.requestRefresh(refreshListener);
        }
    }

    public void onLoadMore() {
        if (presenter != null) {
            presenter.requestLoadMore(loadMoreListener);
        }
    }

    protected void requestState() {
        if (presenter != null) {
            // stateLayout is passed as the callback, so this reload updates the state views but
            // not the refresh indicator.
            presenter.requestRefresh(stateLayout);
        }
    }
}
