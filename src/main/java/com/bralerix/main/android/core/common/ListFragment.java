/*
 * Base fragment for a vertical list screen: it inflates the shared list layout, finds the refresh
 * layout and RecyclerView, and forwards refresh, load-more and state requests to a presenter that
 * subclasses supply. Its refresh callback passes empty, error and content states to stateLayout
 * and stops the refresh indicator when loading ends. showList does nothing here, so subclasses
 * override it to display data.
 */
package com.bralerix.main.android.core.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.customview.refresh.RefreshLayout;
import com.bralerix.main.android.fragment.base.BaseViewFragment;

import java.util.List;

public class ListFragment<T, P extends ListContracts.ListPresenter, M extends ListContracts.ListSource>
        extends BaseViewFragment
        implements ListContracts.ListDataView<T> {

    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    protected StateViewHolder stateLayout;

    protected P presenter;
    protected M model;

    protected ListRequestCallback refreshListener;
    protected RequestCallback loadMoreListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // These ids come from R.layout.fragment_list returned by getLayoutId, so the two must
        // change together.
        refreshLayout = (RefreshLayout) findView(R.id.refreshlayout_list);
        recyclerView = (RecyclerView) findView(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initListeners() {
        refreshListener = new ListRequestCallback() {
            @Override
            public void onEmpty() {
                // Each state update is skipped while stateLayout is null.
                if (stateLayout != null) {
                    stateLayout.onEmpty();
                }
            }

            @Override
            public void onError() {
                if (stateLayout != null) {
                    stateLayout.onError();
                }
            }

            @Override
            public void onContent() {
                if (stateLayout != null) {
                    stateLayout.onContent();
                }
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadEnd() {
                // Clears the refresh indicator once the presenter reports that the load has ended.
                finishRefresh();
            }
        };
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showList(List<T> list, boolean refresh) {

    }

    protected void requestRefresh() {
        // presenter must be set by a subclass before this is called.
        presenter.requestRefresh(refreshListener);
    }

    protected void requestLoadMore() {
        presenter.requestLoadMore(loadMoreListener);
    }

    protected void requestStateUpdate() {
        // stateLayout serves as the callback here, so state changes go straight to it and the
        // refresh indicator is not touched.
        presenter.requestRefresh(stateLayout);
    }

    private void finishRefresh() {
        refreshLayout.notifyRefreshFinish();
    }
}
