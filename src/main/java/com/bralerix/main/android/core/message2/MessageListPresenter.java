/*
 * Presents one message list, chosen by the type passed to the constructor, on top of
 * BaseListPresenter's paging, and keeps unread counts in step. Each page fetch tags the request
 * with the type. For type 2 it also recomputes the read state of messages whose state is kept
 * locally. The server's unread count plus this local count is broadcast as a pair event keyed by
 * type. Deleting, marking one message read or marking all read update the adapter and send further
 * pair events. setAdapter must be called before these actions, because their callbacks write to
 * the adapter.
 */
package com.bralerix.main.android.core.message2;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.MessageAdapter;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.common.BaseListPresenter;
import com.bralerix.main.android.core.common.ListContracts;
import com.bralerix.main.android.databean.MessageListResponse;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.info.ListResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.push.UnreadMessageManager;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.ToastPresenter;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MessageListPresenter extends BaseListPresenter<MessageListModel, MessagePushDataBean> {
    /**
     * Unread local-only messages counted across pages since the last reload; it is reset to 0 only
     * when reload is true.
     */
    int unreadCount;
    /**
     * Server unread count from the latest page; markAllRead skips the request when it is 0.
     */
    int unreadServerCount;
    private MessageAdapter adapter;
    /**
     * The default -1 is always replaced by the constructor's type argument.
     */
    private int type = -1;

    public MessageListPresenter(ListContracts.ListDataView messageListActivity,
                                RxEventManager rxEventManager,
                                ToastPresenter display,
                                MessageListModel model, int type) {
        super(messageListActivity, model, rxEventManager, display);
        this.model = model;
        this.type = type;
    }

    public void setAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Observable<ListResponse<MessagePushDataBean>> fetchPage(boolean reload, ArrayMap<String, String> params) {
        // MessageListModel.fetch reads and removes this key to pick the endpoint, so it is not
        // sent with the request.
        params.put("type", String.valueOf(type));

        if (reload) {
            unreadCount = 0;
        }

        Observable<ListResponse<MessagePushDataBean>> listObservable = super.fetchPage(reload, params);
        return listObservable.map(new Func1<ListResponse<MessagePushDataBean>, ListResponse<MessagePushDataBean>>() {
            @Override
            public ListResponse<MessagePushDataBean> call(ListResponse<MessagePushDataBean> info) {
                if (info.getList() != null) {
                    // Only type 2 lists get the local read check; other types keep the read state
                    // the server returned.
                    if (type == 2) {
                        for (int index = 0; index < info.getList().size(); index++) {
                            MessagePushDataBean bean = info.getList().get(index);
                            // type 19 messages keep their read state locally
                            if (bean.getType() == 19) {
                                // A message counts as read if UnreadMessageManager has it marked
                                // or it is older than three days. Example: three type-19 messages,
                                // one marked read and one four days old, leave one unread and add
                                // 1 to unreadCount.
                                boolean isMsgRead = UnreadMessageManager.getInstance()
                                        .isRead(bean)
                                        || TimeFormatUtils.isOlderThanThreeDays(bean.getTime());
                                info.getList().get(index).setRead(isMsgRead);
                                if (!isMsgRead) {
                                    unreadCount++;
                                }
                            }
                        }
                    }

                    // The cast assumes every page is a MessageListResponse; each page overwrites
                    // the value, so the latest page wins.
                    unreadServerCount = ((MessageListResponse) info).getInfo().getUnreadCount();
                }
                return info;
            }
        }).doOnNext(new Action1<ListResponse<MessagePushDataBean>>() {
            @Override
            public void call(ListResponse<MessagePushDataBean> info) {
                // Example: a server unread count of 4 plus a local unreadCount of 1 sends the pair
                // (type, 5). Because unreadCount persists across pages, later pages' totals
                // include earlier pages' local counts.
                RxEventHelper.sendPairEvent(subscriptions, type,
                        ((MessageListResponse)info).getInfo().getUnreadCount() + unreadCount);
            }
        });
    }

    public void deleteMessage(final int position, long messageId, final boolean messageRead) {

        // removeAt uses the position captured when deleteMessage was called.
        subscribe2(model.deleteMessage(messageId), new Action1<NetInfoResponse>() {
            @Override
            public void call(NetInfoResponse netInfoResponse) {
                adapter.removeAt(position);
                ToastHelper.showMessage(R.string.del_succ, false);

                // Unread counters change only when the deleted message was still unread.
                if (!messageRead) {
                    RxEventHelper.sendPairEvent(subscriptions, type, -1);
                    UnreadMessageManager.getInstance().decreaseUnread();
                }
            }
        });
    }

    public void markItemRead(final int position, final MessagePushDataBean data) {
        // Already-read messages need no work, so repeated taps send nothing.
        if (!data.isRead) {
            // Type 19 read state is kept locally, so it is marked through UnreadMessageManager
            // without a request and without decreaseUnread.
            if (data.type == 19) {
                data.isRead = true;
                UnreadMessageManager.getInstance().markRead(data);
                adapter.set(position, data);
                RxEventHelper.sendPairEvent(subscriptions, type, -1);
            } else {
                subscribe2(model.markRead(data.id), new Action1<NetInfoResponse>() {
                    @Override
                    public void call(NetInfoResponse netInfoResponse) {
                        // Marked read only after the server accepts, so a failed request leaves
                        // the item unread.
                        data.isRead = true;
                        adapter.set(position, data);
                        RxEventHelper.sendPairEvent(subscriptions, type, -1);
                        UnreadMessageManager.getInstance().decreaseUnread();
                    }
                });
            }
        }
    }

    public void markAllRead() {
        // With no server unread count, only local state is updated and no request is made.
        if (unreadServerCount == 0) {
            adapter.markAllRead();
            RxEventHelper.sendPairEvent(subscriptions, type, 0);
            UnreadMessageManager.getInstance().loadUnread();
            messageDisplay.showWarning("标记成功");
            return;
        }
        // getNetInfo sends a batch read for this type; the UI is updated only on success.
        subscribe2(model.getNetInfo(type), new Action1<NetInfoResponse>() {
            @Override
            public void call(NetInfoResponse netInfoResponse) {
                adapter.markAllRead();
                RxEventHelper.sendPairEvent(subscriptions, type, 0);
                UnreadMessageManager.getInstance().loadUnread();
                messageDisplay.showWarning("标记成功");
            }
        });
    }

    /**
     * Shows a toast and returns false when no network is available, so callers can check before
     * acting.
     */
    public boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(PiaoApplication.getContext())) {
            ToastHelper.showToast(R.string.net_error_standby);
            return false;
        }
        return true;
    }
}
