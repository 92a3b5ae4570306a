/*
 * One page of the message screen, showing a single kind of message (vote, comment or notice)
 * chosen by the type argument. initView builds the model, the MessageListPresenter, the state
 * holder and the MessageAdapter, links the presenter back to the adapter, and adds a tab strip as
 * the list header that drives the host MessageActivity. Refresh, load-more and incoming messages
 * all use the ListFragment base's request methods, and results return through showList.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.MessageActivity;
import com.bralerix.main.android.adapter.MessageAdapter;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.core.common.ListFragment;
import com.bralerix.main.android.core.message2.MessageListModel;
import com.bralerix.main.android.core.message2.MessageListPresenter;
import com.bralerix.main.android.core.message2.MessageListView;
import com.bralerix.main.android.customview.message.MessageTabLayoutHelper;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.util.view.RefreshHelper;

import java.util.List;

public class MessageListFragment extends ListFragment<MessagePushDataBean
		, MessageListPresenter
		, MessageListModel> implements MessageListView<MessagePushDataBean> {

	/**
	 * Type values double as indexes into emptyTextIds and emptyImageIds: vote 0, comment 1, notice
	 * 2.
	 */
	public static final int TYPE_COMMENT = 1;
	public static final int TYPE_VOTE = 0;
	public static final int TYPE_NOTICE = 2;

	private int messageType;
	private MessageTabLayoutHelper tabHelper;
	private MessageAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_message_list;
	}

	public static MessageListFragment newInstance(int type) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Ordered by type value: vote, comment, notice; emptyImageIds follows the same order.
	 */
	private final int[] emptyTextIds = {R.string.message_tip_vote_empty, R.string.message_tip_comment_empty,
			R.string.message_tip_notice_empty};

	private final int[] emptyImageIds = {R.drawable.new_icon_vote_nothing, R.drawable.new_icon_comment_nothing,
			R.drawable.new_icon_notice_nothing};

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);

		// Without arguments messageType stays 0, the vote type.
		if(getArguments() != null)
            messageType = getArguments().getInt("type");

		model = new MessageListModel();
		presenter = new MessageListPresenter(this,rxManager,hostView,model, messageType);
		// messageType must be 0 to 2 to index the empty-state arrays; the empty and error states
		// retry through requestStateUpdate.
		stateLayout = new StateViewHolder(findView(R.id.vg_state_layout), this::requestStateUpdate, emptyTextIds[messageType], emptyImageIds[messageType]);
		adapter = new MessageAdapter(getActivity(), presenter, stateLayout);
		// The presenter and the adapter each hold a reference to the other.
		presenter.setAdapter(adapter);

		recyclerView.setAdapter(adapter);

		// Picking a tab delegates to the activity, and the initial tab comes from
		// tabToPage(messageType); getMessageActivity casts, so the host must be a MessageActivity.
		tabHelper = new MessageTabLayoutHelper(getContext(), index -> {
			getMessageActivity().selectTab(index);
		}, recyclerView, getMessageActivity().tabToPage(messageType));
		adapter.addHeaderView(tabHelper.getView());
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		RefreshHelper.setupRefreshLayout(refreshLayout, recyclerView, adapter, new RefreshHelper.RefreshCallback() {
			@Override
			public void onRefresh() {
				requestRefresh();
			}

			@Override
			public void onLoadMore() {
				requestLoadMore();
			}
		});

		// The adapter footer is shown only while a load-more request runs.
		loadMoreListener = new RequestCallback() {
			@Override
			public void onLoadStart() {
				adapter.showFooter(true);
			}

			@Override
			public void onLoadEnd() {
				adapter.showFooter(false);
			}
		};
	}

	@Override
	protected void initData() {
		// The first load uses requestStateUpdate, the same action the empty and error states retry
		// with.
		requestStateUpdate();
	}

	@Override
	public void showList(@NonNull List<MessagePushDataBean> list, boolean isRefresh) {
		if (isRefresh) {
			adapter.setAll(list);
		} else {
			adapter.addAll(list);
		}
	}

	public void onMessageReceived(MessagePushDataBean messagePushDataBean) {
		// The pushed bean is not used; any new message refreshes the whole list.
		requestRefresh();
	}

	public MessageActivity getMessageActivity() {
		return (MessageActivity) getActivity();
	}

	public void refreshData() {
		// Delegates entirely to presenter.markAllRead.
		presenter.markAllRead();
	}

	public void updateTabNumber(int tab, int num) {
		tabHelper.updateNumber(tab, num);
	}
}
