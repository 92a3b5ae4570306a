/*
 * Shows a pull-to-refresh list of recommended users, loaded by UserCardPresenter through the
 * CardView interface. onCreate inflates the shared recommend layout, and initViews sets up the
 * silent-load footer, a divider decoration fed by the adapter, a back-to-finish title bar and a
 * network hint layer. Confirming in the hint layer restarts the presenter, and cancelling hides
 * it. The presenter starts at the end of initViews and later calls back with data, errors,
 * refresh-view setup and the end of a refresh or load. In onDestroy the presenter is released and
 * cleared.
 */
package com.bralerix.main.android.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.UserCardAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.cards.CardView;
import com.bralerix.main.android.core.cards.UserCardPresenter;
import com.bralerix.main.android.customview.special.HintFooterView;
import com.bralerix.main.android.databean.UserCardBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RecommendUserActivity extends BaseSwipeBackActivity implements CardView<UserCardBean> {

    private View titleBar;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private View errorLayer;
    private HintFooterView footerView;

    private UserCardAdapter adapter;
    private UserCardPresenter presenter;
    private TitleBarHelper titleBarController;
    private NetHintController errorViewController;

    /**
     * Passed to TitleBarHelper for the back icon; the isFinishing check avoids a second finish.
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
     * Hint-layer actions: confirm restarts the whole load, cancel only hides the hint.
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
                // Pull-down refresh reloads through the presenter with the argument 3; the null
                // check covers calls after onDestroy has cleared the field.
                presenter.load(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Pull-up loading does nothing here and stays disabled by initRefreshView.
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
        // The footer is set up before the list view is found; it serves as the custom footer and
        // as the footer callback.
        refreshView.setSlienceLoadMore();
        refreshView.setCustomFooterView(footerView);
        refreshView.setFooterCallBack(footerView);
        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);
        errorLayer = findViewById(R.id.net_error_layer);

        adapter = new UserCardAdapter();
        // Divider size 10dp and a background-coloured drawable live on the adapter, which the
        // decoration queries as both size and drawable provider.
        adapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        adapter.setDrawable(new ColorDrawable(getResources().getColor(R.color.common_bg)));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(RecommendUserActivity.this)
                .sizeProvider(adapter).drawableProvider(adapter).build());
        // A vertical LinearLayoutManager is used, the default orientation for this constructor.
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecommendUserActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        titleBarController = new TitleBarHelper(titleBar, finishListener);
        titleBarController.setLeftVisibility(View.VISIBLE);
        titleBarController.setLeftIcon(R.drawable.back_left);
        titleBarController.bindLeftClick();
        titleBarController.setTitle(getString(R.string.title_recommend_user));

        errorViewController = new NetHintController(errorLayer, pageCallback);
        // The hint layer shows loading until data or an error arrives.
        errorViewController.setLoading(true);
        // The presenter gets this activity as its CardView and calls back into the methods below.
        presenter = new UserCardPresenter(RecommendUserActivity.this);
        presenter.start();
    }

    @Override
    public void onDataLoaded(List<UserCardBean> data) {

        if (adapter != null) {
            // The model's whole list arrives each time and replaces the shown data; the hint
            // layer is hidden directly, without going through pageCallback.
            adapter.setData2(data);
        }
        if (errorViewController != null) {
            errorViewController.showHint(false);
        }
    }

    @Override
    public void showNetError() {
        // On error the hint layer shows and both pull gestures are disabled, until initRefreshView
        // turns refresh back on.
        errorViewController.showHint(true);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
    }

    @Override
    public void finishRefresh() {
        // Refresh success and refresh error end through the same call on the refresh view.
        refreshView.g();
    }

    @Override
    public void finishLoadMore() {
        refreshView.f();
    }

    @Override
    public void initRefreshView() {
        // Only pull-down refresh is turned on; auto refresh and pull-up loading stay off.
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
            // Clearing the field after release makes the refresh listener and the hint confirm
            // no-ops from then on.
            presenter.release();
            presenter = null;
        }
    }
}
