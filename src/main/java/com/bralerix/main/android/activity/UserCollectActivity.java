/*
 * Lists the votes a user has collected, for the user id passed as the "UID" extra, with
 * pull-to-refresh and load-more. onCreate binds the views, sets up the title bar and a
 * loading-state controller, then creates the presenter and starts the first load. The presenter
 * drives the screen through the view callbacks, which switch the loading layer, the error layout
 * and the refresh control. Refresh and load-more gestures reach the presenter only after
 * showContent has attached the refresh listener.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.UserCollectAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.databean.UserDetailVoteBean;
import com.bralerix.main.android.module.LoadingStateController;
import com.bralerix.main.android.module.TitleBarHelper;
import com.bralerix.main.android.module.callback.BackPressListener;
import com.bralerix.main.android.module.callback.ListCallback;
import com.bralerix.main.android.module.usercollect.UserCollectPresenter;
import com.bralerix.main.android.module.usercollect.UserCollectView;
import com.bralerix.main.android.util.refresh.RefreshHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class UserCollectActivity extends BaseSwipeBackActivity implements UserCollectView<UserDetailVoteBean> {

    private String userId;
    private UserCollectPresenter presenter;

    /**
     * Holds the application context rather than the activity; it is used for the layout manager.
     */
    private Context context;
    private TitleBarHelper titleBarHelper;
    private UserCollectAdapter adapter;

    //控件
    private View titleBar;
    private View errorLayout;
    private ImageView errorIcon;
    private TextView errorMsg;
    private XRefreshView refreshLayout;
    private RefreshHelper refreshHelper;
    private RecyclerView recyclerView;
    private View netErrorLayer;
    private LoadingStateController stateController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);

        context = getApplicationContext();
        userId = getIntent().getStringExtra("UID");

        initViews();
        initTitleBar();

        // The presenter is created after the views and title bar, so its first callbacks find them
        // ready.
        presenter = new UserCollectPresenter(this, userId);
        presenter.loadData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        errorLayout = findViewById(R.id.uc_error_layout);
        errorIcon = (ImageView) findViewById(R.id.uc_error_icon);
        errorMsg = (TextView) findViewById(R.id.uc_error_msg);
        refreshLayout = (XRefreshView) findViewById(R.id.uc_fresh_layout);
        refreshHelper = new RefreshHelper(refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.uc_list);
        netErrorLayer = findViewById(R.id.net_error_layer);

        adapter = new UserCollectAdapter(this, 2);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        //分割线
        HorizontalDividerItemDecoration horizontalDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .sizeProvider(adapter)
                .drawableProvider(adapter)
                .build();
        // The adapter supplies each divider's size and drawable, so the dividers follow the
        // adapter's rows.
        recyclerView.addItemDecoration(horizontalDecoration);

        //加载视图
        stateController = new LoadingStateController(netErrorLayer, stateListener);
        // stateListener is a field initializer, so it already exists when it is passed here, and
        // the controller is switched on before the first load.
        stateController.setEnabled(true);
    }

    private void initTitleBar() {
        titleBarHelper = new TitleBarHelper(titleBar, backListener);
        String title = getString(R.string.collect);
        titleBarHelper.setTitle(title);
        titleBarHelper.showLeftButton();
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.setVisibility(View.VISIBLE);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        errorLayout.setVisibility(visibility);
        // Showing or hiding the error layout also ends the loading indicator.
        stateController.showLoading(false);
    }

    @Override
    public void showLoading() {
        // Refresh gestures are turned off while loading, so a pull cannot start a second request.
        if (stateController != null) {
            stateController.showLoading(true);
        }
        //刷新控件
        refreshHelper.disable();
    }

    @Override
    public void stopRefresh() {
        refreshHelper.stopRefresh();
    }

    @Override
    public void stopLoadMore() {
        refreshHelper.stopLoadMore();
    }

    @Override
    public void showContent() {
        if (stateController != null) {
            stateController.showLoading(false);
        }
        // The refresh listener is attached only here, so refresh and load-more stay inactive until
        // content has been shown once; later calls set the same listener object again.
        if (refreshHelper != null) {
            refreshHelper.enable();
            refreshHelper.setListener(refreshListener);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.f();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.e();
    }

    @Override
    public void showCollects(List<UserDetailVoteBean> list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed once and then nulled; the listeners below check for null, so
        // events that arrive after destruction do nothing.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * The title bar's back button closes this screen.
     */
    private BackPressListener backListener = new BackPressListener() {
        @Override
        public void onBack() {
            UserCollectActivity.this.finish();
        }
    };

    /**
     * Callbacks from the loading-state controller: a retry reloads through the presenter, and a
     * skip hides the loading layer.
     */
    private ListCallback stateListener = new ListCallback() {
        @Override
        public void onReload() {
            //重新加载网络
            if (presenter != null) {
                presenter.loadData();
            }
        }

        @Override
        public void onSkipLoading() {
            //不需要显示初始化的loading
            if (stateController != null) {
                stateController.showLoading(false);
            }
        }
    };

    /* XRefershView 刷新事件处理 */
    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        // A pull-down passes 3 to loadPage and load-more passes 2, each after the base listener
        // method has run.
        @Override
        public void onRefresh() {
            super.onRefresh();
            if (presenter != null) {
                presenter.loadPage(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            super.onLoadMore(isSilence);
            if (presenter != null) {
                presenter.loadPage(2);
            }
        }
    };

}
