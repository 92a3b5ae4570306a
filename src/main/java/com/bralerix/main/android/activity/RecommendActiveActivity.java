/*
 * Shows a pull-to-refresh list of active cards. ActiveCardPresenter pushes results back through
 * the CardView methods: data, network error and the end of a refresh or load. initViews wires the
 * footer, a divider decoration whose size and drawable come from the adapter, a title bar whose
 * back icon finishes the page, and a network hint layer. Confirming in that layer restarts the
 * presenter, and cancelling hides it. The presenter is started at the end of initViews, and the
 * refresh listener is attached only when the presenter calls initRefreshView. The presenter is
 * released in onDestroy.
 */
package com.bralerix.main.android.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ActiveCardAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.cards.ActiveCardPresenter;
import com.bralerix.main.android.core.cards.CardView;
import com.bralerix.main.android.customview.special.HintFooterView;
import com.bralerix.main.android.databean.ActiveCardBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RecommendActiveActivity extends BaseSwipeBackActivity implements CardView<ActiveCardBean> {

    private View titleBar;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private View errorLayer;
    private HintFooterView footerView;

    private ActiveCardAdapter adapter;
    private ActiveCardPresenter presenter;
    private TitleBarHelper titleBarController;
    private NetHintController errorViewController;

    /**
     * Given to the title bar; the isFinishing check stops finish from running again if the page is
     * already closing.
     */
    private ActionCallback finishListener = new ActionCallback() {
        @Override
        public void onAction() {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Shared by the hint layer and onDataLoaded: confirm restarts loading from scratch, cancel
     * hides the hint.
     */
    private ConfirmCallback pageCallback = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            if (presenter != null) {
                presenter.start();
            }
        }

        @Override
        public void onCancel() {
            if (errorViewController != null) {
                errorViewController.showHint(false);
            }
        }
    };

    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            super.onRefresh();
            if (presenter != null) {
                // Pull-down refresh asks the presenter to load again with the argument 3; results
                // return through onDataLoaded and finishRefresh.
                presenter.load(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Nothing is loaded here, and initRefreshView leaves pull-up loading disabled.
            super.onLoadMore(isSilence);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_main);
        initViews();
    }

    private void initViews() {

        titleBar = findViewById(R.id.title_bar);
        refreshView = (XRefreshView) findViewById(R.id.com_fresh_layer);
        footerView = new HintFooterView(this);
        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);
        // The custom footer is both the footer view and its callback, so it receives the footer
        // state changes.
        refreshView.setSlienceLoadMore();
        refreshView.setCustomFooterView(footerView);
        refreshView.setFooterCallBack(footerView);
        errorLayer = findViewById(R.id.net_error_layer);

        adapter = new ActiveCardAdapter(R.layout.layout_card_active);
        // The adapter holds the 10dp size and the background-coloured drawable, and it is passed
        // as both size and drawable provider to the decoration.
        adapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        adapter.setDrawable(new ColorDrawable(getResources().getColor(R.color.common_bg)));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(RecommendActiveActivity.this)
                .sizeProvider(adapter).drawableProvider(adapter).build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        titleBarController = new TitleBarHelper(titleBar, finishListener);
        titleBarController.setLeftVisibility(View.VISIBLE);
        titleBarController.setLeftIcon(R.drawable.back_left);
        titleBarController.bindLeftClick();
        titleBarController.setTitle(getString(R.string.title_recommend_active));

        errorViewController = new NetHintController(errorLayer, pageCallback);
        // The loading state shows before the first start, until onDataLoaded or showNetError
        // changes it.
        errorViewController.setLoading(true);
        presenter = new ActiveCardPresenter(RecommendActiveActivity.this);
        presenter.start();
    }

    @Override
    public void onDataLoaded(List<ActiveCardBean> data) {
        if (adapter != null) {
            // The new list replaces what is shown, and the hint is hidden through
            // pageCallback.onCancel.
            adapter.setData2(data);
        }
        if (pageCallback != null) {
            pageCallback.onCancel();
        }
    }

    @Override
    public void showNetError() {
        // Both pull gestures are disabled on error; only initRefreshView enables refresh again.
        errorViewController.showHint(true);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
    }

    @Override
    public void finishRefresh() {
        // Success and error end the refresh with the same call, so the view does not tell them
        // apart.
        refreshView.g();
    }

    @Override
    public void finishLoadMore() {
        refreshView.f();
    }

    @Override
    public void initRefreshView() {
        // Only pull-down refresh is enabled, with no auto refresh, and the listener is attached
        // here.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(refreshListener);
    }

    @Override
    public void finishRefreshError() {
        refreshView.g();
    }

    @Override
    public void finishLoadMoreError() {
        refreshView.f();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released, but the field is not cleared, so the null checks in callbacks
        // do not guard against later use.
        if (presenter != null) {
            presenter.release();
        }
    }
}
