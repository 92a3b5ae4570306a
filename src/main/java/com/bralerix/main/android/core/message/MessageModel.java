/*
 * Holds the current user's message list and unread count, fetching pages from the message service
 * and applying delete, mark-read and mark-all-read calls. Each change is reported to the single
 * ItemCallback with an integer code: the load code, 17 after a delete or single read, 18 after a
 * pushed message is inserted, or the caller's code after mark-all-read. A code 15 carrying the
 * unread count follows whenever that count may have changed. The list, page index and last message
 * id are shared by all requests and updated only in success handlers. An RxEvent with code 600
 * makes it re-send the unread count.
 */
package com.bralerix.main.android.core.message;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.MsgListInfos;
import com.bralerix.main.android.databean.MsgParseBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.databean.tables.MsgInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.MessageService;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.push.PushManager;
import com.bralerix.main.android.push.UnreadMessageManager;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @desc 消息列表model
 */
public class MessageModel {

    private static final String TAG = "UMsgModel";
    private ItemCallback callback;
    private UnreadMessageManager pushManager;
    private List<MessagePushDataBean> messages;
    private RxEventManager rxManager = new RxEventManager();
    /**
     * Page last loaded successfully; starts at 1 and grows by one with each successful load that
     * is neither code 1 nor code 3.
     */
    private int pageIndex = 1;
    /**
     * Id of the first message in the last successful code 1 or 3 load; sent with every page
     * request except a code 3 one, which sends 0.
     */
    private long lastMsgId;
    /**
     * Recounted from the isRead flags of the whole list after each load, then adjusted up or down
     * by single-message operations.
     */
    private int unreadCount;
    /**
     * Set while a page request is in flight and cleared only by its success or failure handler; a
     * loadMessages call made meanwhile is dropped.
     */
    private boolean loading;

    public MessageModel(ItemCallback callback) {
        this.callback = callback;
        pushManager = UnreadMessageManager.getInstance();
        messages = new ArrayList<>();
        // Reports the initial count of 0 right away so the view has a value before the first load
        // finishes.
        notifyResult(15, unreadCount);
        registerRxEvents();
    }

    /**
     * Code 1 reloads page 1 with the stored lastMsgId, code 3 reloads page 1 with lastMsgId 0 and
     * replaces the list, and any other code asks for the next page. Example: after a code 1 load
     * pageIndex is 1, so a code 2 call requests page 2 with page size 20 and, if results arrive,
     * sets pageIndex to 2; the next code 2 call requests page 3.
     */
    public void loadMessages(int code) {
        if (loading) return;
        loading = true;
        MessageService messageService = ApiClient.getBaseRetrofit().create(MessageService.class);
        // Locals hold the request values so the fields change only when the response succeeds.
        int pageIndex = this.pageIndex + 1;
        long lastMsgId = this.lastMsgId;
        boolean refresh = false;
        // 3: 刷新, 从第一页重新加载
        if (code == 3) {
            lastMsgId = 0;
            pageIndex = 1;
            refresh = true;
        }
        if (code == 1) {
            pageIndex = 1;
        }
        final boolean isRefresh = refresh;
        final int resultCode = code;
        rxManager.addSubscription(RxUtil.applySchedulers(messageService.getMyMessages(UserSession.token, UserSession.uid, pageIndex, 20, lastMsgId), new ResponseSubscriber<MsgListInfos>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                loading = false;
                notifyError(resultCode);
            }

            @Override
            protected void onSuccess(MsgListInfos response) {
                loading = false;
                // An empty page also counts as an error, so reaching the end of the list arrives
                // as notifyError with the same code.
                if (response.isNetSuccess() && response.info != null && !response.info.isEmpty()) {
                    if (isRefresh) {
                        MessageModel.this.pageIndex = 1;
                        // Only a refresh clears the list; code 1 and later pages append to what is
                        // already held.
                        messages.clear();
                    } else if (resultCode == 1) {
                        MessageModel.this.pageIndex = 1;
                    } else {
                        MessageModel.this.pageIndex++;
                    }
                    List<MessagePushDataBean> list = convertToPushBeans(response.info);
                    messages.addAll(list);
                    unreadCount = 0;
                    for (MessagePushDataBean bean : messages) {
                        if (!bean.isRead) {
                            unreadCount++;
                        }
                    }
                    if (resultCode == 1 || resultCode == 3) {
                        // The first returned item's id becomes lastMsgId for later page requests.
                        MessageModel.this.lastMsgId = response.info.get(0).id;
                    }
                    notifyResult(resultCode, messages);
                    notifyResult(15, unreadCount);
                } else {
                    notifyError(resultCode);
                }
            }
        }));

    }

    /**
     * Infos with a null body are skipped. Each body is parsed from JSON into a MsgParseBean and
     * turned into a push bean that takes the server id and read state; for example, isread 1 gives
     * isRead true and isread 0 gives false.
     */
    private List<MessagePushDataBean> convertToPushBeans(List<MsgInfoBean> infos) {
        List<MessagePushDataBean> list = new ArrayList<>();
        for (MsgInfoBean info : infos) {
            if (info.body != null) {
                MsgParseBean parseBean = JsonUtil.getGson().fromJson(info.body, MsgParseBean.class);
                MessagePushDataBean dataBean = parseBean.parse();
                dataBean.id = info.id;
                dataBean.isRead = info.isread > 0;
                list.add(dataBean);
            }
        }
        return list;
    }

    public void deleteMessage(final MessagePushDataBean model) {
        // The system notification is cancelled before the server answers, whether or not the
        // delete then succeeds.
        cancelNotification(model);
        MessageService messageService = ApiClient.getBaseRetrofit().create(MessageService.class);
        rxManager.addSubscription(RxUtil.applySchedulers(messageService.deleteMessage(UserSession.token, UserSession.uid, model.id), new ResponseSubscriber<NetInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) {
                    Log.e(TAG, "delMessage onHandleError:" + e.getMessage());
                }
            }

            @Override
            protected void onSuccess(NetInfoResponse response) {
                if (AppConfig.debug) {
                    Log.e(TAG, "delMessage onHandleNext");
                }
                // Local state changes only on a successful response while the list is non-empty;
                // transport failures are only logged in debug builds.
                if (response.isNetSuccess() && messages != null && !messages.isEmpty()) {
                    messages.remove(model);
                    notifyResult(17, messages);
                    // The count drops only when the removed message had not been read.
                    if (!model.isRead) {
                        unreadCount--;
                        onUnreadChanged();
                        notifyResult(15, unreadCount);
                    }
                }
            }
        }));

    }

    public void markRead(final MessagePushDataBean model) {
        cancelNotification(model);
        MessageService messageService = ApiClient.getBaseRetrofit().create(MessageService.class);
        rxManager.addSubscription(RxUtil.applySchedulers(messageService.readMessage(UserSession.token, UserSession.uid, model.id), new ResponseSubscriber<NetInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) {
                    Log.e(TAG, "readMessage onHandleError:" + e.getMessage());
                }
            }

            @Override
            protected void onSuccess(NetInfoResponse response) {
                if (AppConfig.debug) {
                    Log.e(TAG, "readMessage onHandleNext:");
                }
                // A failed request leaves isRead as the presenter set it and unreadCount
                // unchanged.
                if (response.isNetSuccess() && messages != null && !messages.isEmpty()) {
                    // MessagePresenter calls this only for unread messages, and sets isRead first.
                    unreadCount--;
                    model.isRead = true;
                    onUnreadChanged();
                    notifyResult(17, messages);
                    notifyResult(15, unreadCount);
                }
            }
        }));
    }

    /**
     * Marks every message read on the server in one call. On success every local message is
     * flagged read, the count becomes 0, and the list is sent with the caller's code before the 15
     * update. An unsuccessful response or an empty local list gives notifyError(code); a transport
     * failure is only logged.
     */
    public void markAllRead(final int code) {
        MessageService messageService = ApiClient.getBaseRetrofit().create(MessageService.class);
        rxManager.addSubscription(RxUtil.applySchedulers(messageService.batchReadMessages(UserSession.token, UserSession.uid), new ResponseSubscriber<NetInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) {
                    Log.e(TAG, "batchReadMessage onHandleError:" + e.getMessage());
                }
            }

            @Override
            protected void onSuccess(NetInfoResponse response) {
                if (AppConfig.debug) {
                    Log.e(TAG, "batchReadMessage onHandleNext:");
                }
                if (response.isNetSuccess() && messages != null && !messages.isEmpty()) {
                    unreadCount = 0;
                    onUnreadChanged();
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setRead(true);
                    }
                    notifyResult(code, messages);
                    notifyResult(15, unreadCount);
                } else {
                    notifyError(code);
                }
            }
        }));

    }

    private void onUnreadChanged() {

    }

    private void cancelNotification(final MessagePushDataBean model) {
        // Uses the message's databaseid, not its server id, to find the notification.
        PushManager.cancelNotification(PiaoApplication.getContext(), model.databaseid);
    }

    public void notifyResult(final int code, final Object result) {
        if (callback != null) {
            callback.onItemChanged(code, result);
        }
    }

    public void notifyError(final int code) {
        if (callback != null) {
            callback.onItemRemoved(code);
        }
    }

    public void release() {
        // Unsubscribes pending requests; the callback and list are kept.
        rxManager.unsubscribeAll();
    }

    /**
     * Inserts a pushed message at the top and counts it as unread without checking its isRead
     * flag; nothing happens when the model has no callback.
     */
    public void addMessage(MessagePushDataBean model) {
        if (messages == null || callback == null) return;
        messages.add(0, model);
        unreadCount = unreadCount + 1;
        notifyResult(18, messages);
        notifyResult(15, unreadCount);
    }

    private void registerRxEvents() {

        // Listens on the shared "RxEvent" channel; only events with code 600 are acted on, and
        // they re-send the current unread count.
        rxManager.subscribe5("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    RxEvent event = (RxEvent) o;
                    if (event.code == 600) {
                        notifyResult(15, unreadCount);
                    }
                }
            }
        });
    }
}
