/*
 * Shows the follower or following list of the user whose id arrives in the "UID" extra, with
 * "fans_flag" choosing between the two lists. RelationPresenter does the loading and reports back
 * through the RelationView methods: showUserList, showNetError and onFollowResult. The shared
 * loadMode field tells showUserList whether a result belongs to the first page, a pull refresh or
 * a load more. Follow-button taps go from the adapter to the presenter. The outcome then comes
 * back through onFollowResult and toggles that row. An RxEventManager subscription redraws the
 * list on one event code, and onDestroy unsubscribes it and releases the presenter.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.UserFollowAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.relation.RelationPresenter;
import com.bralerix.main.android.core.relation.RelationView;
import com.bralerix.main.android.databean.URInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.cache.RefreshController;

import java.util.List;

import rx.functions.Action1;

public class UserRelationActivity extends BaseSwipeBackActivity implements RelationView {

    /**
     * True when the listed user is the signed-in user; it selects the title, the empty-state text
     * and the empty-state icon.
     */
    private boolean isSelfPage;
    /**
     * From "fans_flag"; false, also the default, means the list of users this user follows.
     */
    private boolean isFansList;
    /**
     * 0 for a first-page load, 2 for load more, 3 for pull refresh; showUserList reads it to
     * decide which spinner to stop or whether to set up the list state.
     */
    private int loadMode;
    private String userId;

    private View titleBar;
    private View errorLayout;
    private ImageView errorIcon;
    private TextView errorMsg;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private View netErrorLayer;

    private NetHintController stateController;
    private RefreshController refreshHelper;
    private TitleBarHelper titleBarHelper;
    private UserFollowAdapter adapter;
    private RelationPresenter presenter;
    private RxEventManager rxManager;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_relation);
        // The application context, not the activity, is kept; it is only used to build the layout
        // manager.
        context = getApplicationContext();
        Intent intent = getIntent();
        userId = intent.getStringExtra("UID");
        isFansList = intent.getBooleanExtra("fans_flag", false);
        isSelfPage = UserSession.getInstance().isCurrentUid(userId);
        initViews();
        initTitleBar();
        registerRxEvent();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        errorLayout = findViewById(R.id.urship_error_layout);
        errorIcon = (ImageView) findViewById(R.id.urship_error_icon);
        errorMsg = (TextView) findViewById(R.id.urship_error_msg);
        refreshView = (XRefreshView) findViewById(R.id.com_fresh_layer);
        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);
        netErrorLayer = findViewById(R.id.net_error_layer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserFollowAdapter(adapterListener, this);
        recyclerView.setAdapter(adapter);
        presenter = new RelationPresenter(this, userId);
        // The first page is requested at once; its result or failure comes back through
        // showUserList or showNetError.
        presenter.loadFirstPage(isFansList);
        refreshHelper = new RefreshController(refreshView);
        stateController = new NetHintController(netErrorLayer, stateListener);
        // The loading state stays until showUserList hides the hint or shows the empty layout.
        stateController.setLoading(true);
    }

    private void initTitleBar() {
        titleBarHelper = new TitleBarHelper(titleBar, backListener);
        titleBarHelper.bindLeftClick();
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        // Four titles from two flags: own fans gives i_fans_title, own following gives
        // activity_setting_message_second_follow, another user's fans gives others_fans_title,
        // another user's following gives others_title_follow.
        String title = isSelfPage ? (isFansList ?
                getResources().getString(R.string.i_fans_title)
                : getResources().getString(R.string.activity_setting_message_second_follow))
                : (isFansList ?
                getResources().getString(R.string.others_fans_title)
                : getResources().getString(R.string.others_title_follow));
        titleBarHelper.setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Re-enables clicks in the adapter each time the page comes back to the front.
            adapter.unlockClick();
        }
        // Resets the mode, so the next list result is handled as a first-page load.
        loadMode = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showNetError() {
        // A failed load shows the network hint and turns off both pull refresh and load more, so
        // stateListener.onConfirm is left to retry.
        stateController.showHint(true);
        refreshHelper.disableAll();
    }

    @Override
    public void finishRefresh() {
        refreshHelper.stopRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshHelper.stopLoadMore();
    }

    @Override
    public void showUserList(List<URInfoBean> list) {

        // Only a non-empty result reaches the adapter; an empty page leaves the rows already shown
        // in place.
        if (list != null && !list.isEmpty()) {
            adapter.setData2(list);
        }
        // A load more (2) or refresh (3) only stops its own spinner; for example, an empty
        // load-more page keeps the current rows and just ends the footer animation.
        if (loadMode == 2) {
            // 加载更多
            refreshHelper.stopLoadMore();
        } else if (loadMode == 3) {
            // 刷新
            refreshHelper.stopRefresh();
        } else {
            // First-page path: a non-empty list turns on both gestures, attaches refreshListener
            // and hides the hint through onCancel; an empty one turns them off and shows the empty
            // state.
            if (list != null && !list.isEmpty()) {
                refreshHelper.enablePullRefresh();
                refreshHelper.enableLoadMore();
                refreshHelper.enableAll(refreshListener);
                if (stateListener != null) {
                    stateListener.onCancel();
                }
            } else {
                refreshHelper.disableAll();
                showErrorState();
            }
        }
    }

    @Override
    public void onFollowResult(int position, boolean loadResult) {
        // The row's follow state is flipped only when the request succeeded; position is the one
        // the adapter passed to onFollowClicked.
        if (loadResult && adapter != null) {
            adapter.toggleFollow(position);
        }
    }

    /**
     * 异常情况填充界面内容
     */
    private void showNoDataText() {
        if (errorMsg != null) {
            // Same four-way choice as the title: own or other user, fans or following, each with
            // its own no-data string.
            String msg = isSelfPage ? (isFansList ?
                    getResources().getString(R.string.ur_i_fans_no_data)
                    : getResources().getString(R.string.ur_i_follow_no_data))
                    : (isFansList ?
                    getResources().getString(R.string.others_fans_no_data)
                    : getResources().getString(R.string.others_follow_no_data));
            errorMsg.setText(msg);
        }
    }

    private void showErrorState() {
        // The visibility check means the loading state is cleared only the first time the layout
        // is shown. The icon and text below are set again on every call.
        if (errorLayout != null && errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
            stateController.setLoading(false);
        }
        showErrorIcon();
        showNoDataText();
    }

    private void showErrorIcon() {
        if (errorIcon != null) {
            // Own page uses user_icon_fans_nothing, anyone else's uses ur_myself_icon.
            if (isSelfPage) {
                errorIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_icon_fans_nothing));
            } else {
                errorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ur_myself_icon));
            }
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            // Rebinds every row, so changes made elsewhere show up in the visible items.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注按钮的的点击，接口请求
     */
    private UserFollowAdapter.FollowActionListener adapterListener = new UserFollowAdapter.FollowActionListener() {
        @Override
        public void onFollowClicked(int position, int curState, String uid) {
            if (presenter != null) {
                // Row position, current state and target uid go to the presenter; the result comes
                // back through onFollowResult.
                presenter.changeRelation(position, curState, uid);
            }
        }
    };

    /**
     * XRefreshView 的刷新与加载更多回调
     */
    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh() {
            super.onRefresh();
            if (presenter != null) {
                // loadMode is set before the request so that showUserList stops the refresh
                // spinner when the data arrives.
                loadMode = 3;
                presenter.loadPage(loadMode, isFansList);
            }
        }

        @Override
        public void onLoadMore(boolean loadMore) {
            super.onLoadMore(loadMore);
            if (presenter != null) {
                // Mode 2 marks the coming result as a load more page.
                loadMode = 2;
                presenter.loadPage(loadMode, isFansList);
            }
        }

    };

    private ConfirmCallback stateListener = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            if (presenter != null) {
                // Retry from the network hint reloads the first page; loadMode keeps its last
                // value, which onResume sets to 0.
                presenter.loadFirstPage(isFansList);
            }
        }

        @Override
        public void onCancel() {
            if (stateController != null) {
                // Hides the network hint; showUserList also calls this after a non-empty first
                // page.
                stateController.showHint(false);
            }
        }
    };

    private ActionCallback backListener = new ActionCallback() {
        @Override
        public void onAction() {
            finish();
        }
    };

    private void registerRxEvent() {
        // The null check keeps the subscription from being made twice; onDestroy sets rxManager
        // back to null.
        if (rxManager == null) {
            rxManager = new RxEventManager();
            rxManager.subscribe5("RxEvent", new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (o instanceof RxEvent) {
                        RxEvent rxEvent = (RxEvent) o;
                        // Only events with code 1130 redraw the list; every other event or object
                        // type is ignored.
                        if (rxEvent.code == 1130) {
                            refreshAdapter();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is dropped so events no longer reach this destroyed screen.
        if (rxManager != null) {
            rxManager.unsubscribeAll();
            rxManager = null;
        }

        if (presenter != null) {
            presenter.release();
            // Nulling the presenter makes the listeners' null checks skip any later refresh, load
            // or follow callbacks.
            presenter = null;
        }
    }
}
