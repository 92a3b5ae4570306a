package com.bralerix.main.android.push;

import android.text.TextUtils;

import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.MessageApi;
import com.bralerix.main.android.util.Prefs;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.RxUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's unread message count: loaded from the server, raised by each arriving push, lowered as
 * messages are read. Every change goes out as a count event (RxEventHelper.onCountEvent). Messages
 * whose read state the server does not keep (type 19) are remembered as read here, per user.
 */
public class UnreadMessageManager {

    private static final String KEY_READ_MESSAGES = "LOCAL_READ_MESSAGES_";

    private static UnreadMessageManager instance;

    private final RxEventManager eventPoster = new RxEventManager();
    private int unreadCount;
    private Set<String> readIds;
    private String readIdsUid;

    private UnreadMessageManager() {
    }

    public static synchronized UnreadMessageManager getInstance() {
        if (instance == null) {
            instance = new UnreadMessageManager();
        }
        return instance;
    }

    /**
     * Asks the server for the count; without a session, or when the request fails, the current
     * count stays.
     */
    public void loadUnread() {
        if (TextUtils.isEmpty(UserSession.token)) {
            return;
        }
        MessageApi api = ApiClient.getBaseRetrofit().create(MessageApi.class);
        RxUtil.subscribeAsync(api.getUnreadCount(UserSession.token, UserSession.uid), new SimpleSubscriber<NetInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(NetInfoResponse response) {
                if (response != null && response.isNetSuccess()) {
                    setUnread(response.info);
                }
            }
        });
    }

    public void increaseUnread() {
        setUnread(unreadCount + 1);
    }

    public void decreaseUnread() {
        setUnread(unreadCount - 1);
    }

    public synchronized void markRead(MessagePushDataBean bean) {
        if (bean == null) {
            return;
        }
        Set<String> ids = getReadIds();
        if (ids.add(String.valueOf(bean.id))) {
            Prefs.putString2(KEY_READ_MESSAGES + readIdsUid, TextUtils.join(",", ids), PiaoApplication.getContext());
        }
    }

    public synchronized boolean isRead(MessagePushDataBean bean) {
        return bean != null && getReadIds().contains(String.valueOf(bean.id));
    }

    private void setUnread(int count) {
        unreadCount = count < 0 ? 0 : count;
        RxEventHelper.sendCountEvent(eventPoster, unreadCount);
    }

    /**
     * Loaded again when another user has logged in.
     */
    private Set<String> getReadIds() {
        String uid = UserSession.uid == null ? "" : UserSession.uid;
        if (readIds == null || !uid.equals(readIdsUid)) {
            readIdsUid = uid;
            readIds = new HashSet<>();
            String stored = Prefs.getString2(KEY_READ_MESSAGES + uid, "", PiaoApplication.getContext());
            if (!TextUtils.isEmpty(stored)) {
                for (String id : stored.split(",")) {
                    readIds.add(id);
                }
            }
        }
        return readIds;
    }
}
