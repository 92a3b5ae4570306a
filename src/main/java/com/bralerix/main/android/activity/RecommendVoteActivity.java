/*
 * Shows a pull-to-refresh list of vote cards, loaded by VoteCardPresenter through the CardView
 * interface. Its setup matches the other recommend pages: a silent-load footer, a divider
 * decoration fed by the adapter, a back-to-finish title bar and a network hint layer. Confirming
 * in the hint layer restarts the presenter, and cancelling hides it. The adapter is built with the
 * tag "RecommendVoteActivity", and the same string is removed from the UniqueStringSet singleton
 * each time the page resumes. On destroy both the presenter and the adapter are released.
 */
package com.bralerix.main.android.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.VoteCardAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.cards.CardView;
import com.bralerix.main.android.core.cards.VoteCardPresenter;
import com.bralerix.main.android.customview.special.HintFooterView;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.util.cache.UniqueStringSet;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RecommendVoteActivity extends BaseSwipeBackActivity implements CardView<VoteCardBean> {

    private View titleBar;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private View errorLayer;
    private HintFooterView footerView;

    private VoteCardAdapter adapter;
    private VoteCardPresenter presenter;
    private TitleBarHelper titleBarController;
    private NetHintController errorViewController;

    /**
     * Back action for the title bar; the isFinishing check prevents a repeated finish.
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
     * Confirm restarts the presenter; cancel hides the hint layer.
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
                // Pull-down refresh reloads through the presenter with the argument 3, and does
                // nothing after onDestroy clears the field.
                presenter.load(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Pull-up loading has no action and is kept disabled by initRefreshView.
            super.onLoadMore(isSilence);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page comes back to the foreground, the entry keyed by this page's tag, the
        // same string the adapter was given, is removed from the shared set.
        UniqueStringSet.getInstance().remove("RecommendVoteActivity");
    }

    private void initViews() {

        titleBar = findViewById(R.id.title_bar);
        refreshView = (XRefreshView) findViewById(R.id.com_fresh_layer);
        footerView = new HintFooterView(this);
        refreshView.setSlienceLoadMore();
        refreshView.setCustomFooterView(footerView);
        refreshView.setFooterCallBack(footerView);
        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);
        errorLayer = findViewById(R.id.net_error_layer);

        // The second argument is the tag that onResume removes from UniqueStringSet, so both must
        // stay the same string.
        adapter = new VoteCardAdapter(R.layout.item_vote_card, "RecommendVoteActivity");
        adapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        // The decoration keeps the adapter as its size and drawable provider, so the drawable set
        // on the next statement is the one the adapter holds when asked.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(RecommendVoteActivity.this)
                .sizeProvider(adapter).drawableProvider(adapter).build());
        // Divider colour here is R.color.divider_color, unlike the background colour used by the
        // other recommend pages.
        adapter.setDrawable(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        titleBarController = new TitleBarHelper(titleBar, finishListener);
        titleBarController.setLeftVisibility(View.VISIBLE);
        titleBarController.setLeftIcon(R.drawable.back_left);
        titleBarController.bindLeftClick();
        titleBarController.setTitle(getString(R.string.title_recommend_vote));

        errorViewController = new NetHintController(errorLayer, pageCallback);
        // Loading shows in the hint layer before the presenter's first start.
        errorViewController.setLoading(true);
        presenter = new VoteCardPresenter(RecommendVoteActivity.this);
        presenter.start();
    }

    @Override
    public void onDataLoaded(List<VoteCardBean> data) {

        if (adapter != null) {
            // The delivered list replaces the adapter's data, and the hint layer is hidden
            // directly.
            adapter.setData2(data);
        }
        if (errorViewController != null) {
            errorViewController.showHint(false);
        }
    }

    @Override
    public void showNetError() {
        // Errors show the hint layer and disable both pull gestures until initRefreshView runs
        // again.
        errorViewController.showHint(true);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
    }

    @Override
    public void finishRefresh() {
        // The same refresh-view call ends a refresh on success and on error.
        refreshView.g();
    }

    @Override
    public void finishLoadMore() {
        refreshView.f();
    }

    @Override
    public void initRefreshView() {
        // Only pull-down refresh is enabled, without auto refresh, and the listener is attached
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
        if (presenter != null) {
            // Clearing the field stops the refresh and confirm handlers from reaching a released
            // presenter.
            presenter.release();
            presenter = null;
        }
        if (adapter != null) {
            // The adapter has its own release step, called after the presenter's.
            adapter.release();
        }
    }
}
