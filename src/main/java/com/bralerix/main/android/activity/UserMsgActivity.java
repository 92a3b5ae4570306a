/*
 * Shows the user's message list with pull to refresh and load more. initViews builds the title
 * bar, the list and the adapter around a MessagePresenter, starts it, and binds its delete-all
 * action to the title bar's right view. Refresh and load-more pulls call presenter.loadPage. The
 * MessageView methods end those pulls, switch the empty view, set the unread count, and open a
 * failure dialog or the finance page. onDestroy releases the presenter and sets it to null, which
 * the refresh listener checks for.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.MessageDataAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.message.MessagePresenter;
import com.bralerix.main.android.core.message.MessageTitleBar;
import com.bralerix.main.android.core.message.MessageView;
import com.bralerix.main.android.customview.SwipeRecyclerView;
import com.bralerix.main.android.customview.dialog.KolFailedDialog;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.cache.RefreshController;

import java.util.List;

public class UserMsgActivity extends BaseSwipeBackActivity implements MessageView {

	/**
	 * Built once from ApiClient.baseUrl when the class is initialised.
	 */
	private static final String FINANCE_URL = ApiClient.baseUrl
			+ "financeDetail.do";

	private View titleLayout;
	private MessageTitleBar titleBarPresenter;
	private XRefreshView refreshLayout;
	private SwipeRecyclerView listView;
	private View emptyView;
	private MessageDataAdapter messageAdapter;

	private MessagePresenter presenter;
	private RefreshController refreshHelper;

	private ActionCallback backCallback = new ActionCallback() {

		@Override
		public void onAction() {
			if (UserMsgActivity.this != null
					&& !UserMsgActivity.this.isFinishing()) {
				UserMsgActivity.this.finish();
			}
		}

	};

	/**
	 * Load-more passes 2 to loadPage and refresh passes 3. The null checks cover pulls that arrive
	 * after onDestroy.
	 */
	private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
		@Override
		public void onLoadMore(boolean isSilence) {
			if (presenter != null){
				presenter.loadPage(2);
			}
		}

		@Override
		public void onRefresh() {
			if (presenter != null){
				presenter.loadPage(3);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermsg_main);
		initViews();
	}

	private void initViews() {
		titleLayout = findViewById(R.id.title_layout);
		initTitleBar();

		refreshLayout = (XRefreshView) findViewById(R.id.umsg_refresh_layout);
		listView = (SwipeRecyclerView) findViewById(R.id.umsg_list);

		emptyView = findViewById(R.id.container_umsg_empty);

		presenter = new MessagePresenter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		listView.setLayoutManager(layoutManager);
		messageAdapter = new MessageDataAdapter(this, presenter);
		listView.setAdapter(messageAdapter);
		// The adapter also acts as the list's touch-intercept listener.
		listView.setOnInterceptTouchListener(messageAdapter);

		refreshHelper = new RefreshController(refreshLayout);
		// Pull refresh and load more are both enabled through this controller, using the listener
		// above.
		refreshHelper.enableAll(refreshListener);
		
		presenter.start();
		presenter.bindDeleteAll(titleBarPresenter.getRightView());
	}

    private void initTitleBar() {
        titleBarPresenter = new MessageTitleBar(titleLayout, backCallback);
    }

	@Override
	public void showNoData() {
		// With no data, both pulls are switched off. showEmptyView on its own turns off only load
		// more.
		refreshLayout.setPullRefreshEnable(false);
		refreshLayout.setPullLoadEnable(false);
		showEmptyView();
	}

	@Override
	public void finishLoadMore() {
		refreshLayout.g();		
	}

	@Override
	public void finishRefresh() {
		refreshLayout.f();
	}

	@Override
	public void onNoMoreData() {
	}

	@Override
	public void finishLoadMoreFailed() {
		refreshLayout.g();
	}

	@Override
	public void finishRefreshFailed() {
		refreshLayout.f();
	}

	private void showEmptyView() {
		// The isShown checks skip the change when the view is already in the wanted state.
		if (emptyView != null && !emptyView.isShown()) {
			emptyView.setVisibility(View.VISIBLE);
		}
		refreshLayout.setPullLoadEnable(false);
	}

	private void hideEmptyView() {
		if (emptyView != null && emptyView.isShown()) {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showMessages(List<MessagePushDataBean> msgList) {
		// A null or empty list shows the empty view, but the list is still passed to the adapter
		// so the old rows are replaced.
		if (msgList == null || msgList.isEmpty()) {
			showEmptyView();
		} else {
			hideEmptyView();
		}

		// The model hands over its whole list each time, which replaces the shown one.
		messageAdapter.setData2(msgList);
	}

    @Override
    public void setUnreadCount(int unreadCount) {
        titleBarPresenter.setUnreadCount(unreadCount);
    }

	@Override
	public void showFailedDialog(MessagePushDataBean msgItem) {
		KolFailedDialog dialog = new KolFailedDialog(UserMsgActivity.this);
		// The dialog shows the item's failDetail as the reason.
		dialog.setFailedReason(msgItem.failDetail);
		dialog.show();
	}

	@Override
	public void openFinanceDetail() {
		ActivityLauncher
				.openWebPage(UserMsgActivity.this, FINANCE_URL, false, "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (messageAdapter != null) {
			messageAdapter.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// The presenter is released after super.onDestroy, then set to null, which the refresh
		// listener checks for.
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
	}

}
