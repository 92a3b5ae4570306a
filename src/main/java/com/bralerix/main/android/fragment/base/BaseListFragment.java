/*
 * Base for paged list screens. Subclasses supply the adapter, the data source and two empty-state
 * hint ids, and this class wires the refresh view, recycler view, empty layout and network-error
 * layer around them. initView finds the views and sets the adapter, initListeners builds the
 * refresh callbacks and two request callbacks, and loadData creates the presenter and loads the
 * first page. First-page loads report through stateListener, which covers the loading, error,
 * empty and content states. Next-page loads report through loadMoreListener, which only acts at
 * load end. The presenter delivers rows to showList.
 */
package com.bralerix.main.android.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.core.NetHintHolder;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.PageListPresenter;
import com.bralerix.main.android.core.base.PageListView;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.customview.viewhelper.EmptyViewHelper;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.RefreshHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 基础上拉下拉的列表加载Fragment
 */
public abstract class BaseListFragment<T> extends BaseViewFragment implements PageListView<T> {
    /**
     * Created in loadData. refreshData, loadMore and onNetRetry all use it, so they must not run
     * before then.
     */
    protected PageListPresenter presenter;
    protected XRefreshView refreshView;
    protected RecyclerView recyclerView;
    protected View netErrorLayer;
    protected View emptyLayout;
    /**
     * Created last in initListeners, and stateListener's error, content and loading callbacks
     * depend on it.
     */
    protected NetHintHolder netErrorHelper;
    protected EmptyViewHelper emptyViewHelper;
    protected ListRequestCallback stateListener;
    protected RequestCallback loadMoreListener;
    protected DataSetter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_general;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        refreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshview_frag_list_general);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_frag_list_general);
        refreshView.a(false);
        recyclerView.requestDisallowInterceptTouchEvent(false);
        netErrorLayer = rootView.findViewById(R.id.net_error_layer);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyViewHelper = new EmptyViewHelper(emptyLayout);
        // Subclasses must return at least two ids, a drawable and then a string. Fewer throws
        // ArrayIndexOutOfBoundsException.
        int[] emptyHints = getEmptyHints();
        emptyViewHelper.setHint(emptyHints[0], emptyHints[1]);
        refreshView.setSlienceLoadMore();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Transparent 8dp gaps separate the rows, and showLastDivider adds one after the last row
        // too.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ColorUtil.getColor(getContext(), R.color.transparent))
                .sizeProvider((position, parent) -> (int) getContext().getResources().getDimension(R.dimen.dp_8))
                .showLastDivider()
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = createAdapter();
        // The adapter must be a RecyclerView.Adapter as well as a DataSetter, or this cast throws
        // ClassCastException.
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    protected void initListeners() {
        RefreshHelper.setupRefresh(refreshView, recyclerView, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // The empty view's state listener reloads the first page through the same path as pull
        // refresh.
        emptyViewHelper.setStateListener(() -> refreshData());
        stateListener = new ListRequestCallback() {
            @Override
            public void onEmpty() {
                // Unlike the other states, the empty state does not go through netErrorHelper. It
                // shows the empty layout and hides the list directly.
                emptyViewHelper.setEmptyIsShow(true);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                netErrorHelper.onError();
            }

            @Override
            public void onContent() {
                netErrorHelper.onContent();
            }

            @Override
            public void onLoadStart() {
                netErrorHelper.onLoadStart();
            }

            @Override
            public void onLoadEnd() {
                // Load end stops refresh on both the refresh view and the empty view before the
                // error holder is told.
                finishRefresh();
                netErrorHelper.onLoadEnd();
            }
        };

        loadMoreListener = new RequestCallback() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadEnd() {
                finishLoadMore();
            }
        };

        // The retry action on the error layer calls onNetRetry, which reloads the first page with
        // stateListener.
        netErrorHelper = new NetHintHolder(netErrorLayer, this::onNetRetry);
    }

    @Override
    protected void loadData() {
        // The presenter is rebuilt each time the view is created. loadData runs after
        // initListeners, so stateListener is set by the time refreshData uses it.
        presenter = createPresenter();
        refreshData();
    }

    protected PageListPresenter createPresenter() {
         // Default presenter, which subclasses may replace by overriding this method.
         return new PageListPresenter<>(this, createDataSource(), requestManager);
    }

    private void finishRefresh() {
        refreshView.f();
        emptyViewHelper.stopRefresh();
    }

    private void finishLoadMore() {
        refreshView.g();
    }

    protected void refreshData() {
        // Every first-page load shares stateListener, so refresh, empty-view taps and network
        // retry drive the same state display.
        presenter.loadFirstPage(stateListener);
    }

    protected void loadMore() {
        presenter.loadNextPage(loadMoreListener);
    }

    protected void onNetRetry() {
        presenter.loadFirstPage(stateListener);
    }

    @Override
    public void showList(List<T> data, boolean refresh) {
        // Only the incoming page is checked. An empty or null page hides the list only on a
        // refresh; load-more keeps the earlier items shown.
        if (data != null && data.size() > 0) {
            emptyViewHelper.setEmptyIsShow(false);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (refresh) {
            emptyViewHelper.setEmptyIsShow(true);
            recyclerView.setVisibility(View.GONE);
        }
        if (refresh) {
            // The page goes to the adapter as received, even when it is null or empty.
            adapter.replaceData(data);
        } else {
            adapter.appendData(data);
        }
    }

    /**
     * Must run after initView, because refreshView and emptyViewHelper are null before that.
     */
    protected void setRefreshEnabled(boolean enable) {
        refreshView.setPullRefreshEnable(enable);
        refreshView.setTopSpringBack(enable);
        emptyViewHelper.setRefreshEnable(enable);
    }

    protected abstract DataSetter createAdapter();

    protected abstract PagedDataSource createDataSource();

    protected abstract int[] getEmptyHints();
}
