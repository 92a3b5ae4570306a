/*
 * Fetches message lists and performs message actions through the MessageApi retrofit service.
 * Every response passes through responseTransformer from RxApiHelper. fetch chooses the endpoint
 * from the "type" parameter. The other actions send the static UserSession token and uid, read at
 * call time.
 */
package com.bralerix.main.android.core.message2;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.core.common.ListContracts;
import com.bralerix.main.android.databean.MessageListResponse;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.MessageApi;
import com.bralerix.main.android.network.MessageService;

import rx.Observable;

public class MessageListModel extends RxApiHelper implements ListContracts.ListSource<MessageListResponse> {
    /**
     * Created on first use and reused for every later call.
     */
    private MessageApi service;

    private MessageApi getService() {
        if (service == null) {
            service = ApiClient.getBaseRetrofit().create(MessageApi.class);
        }
        return service;
    }

    @Override
    public Observable<MessageListResponse> fetch(ArrayMap<String, String> params) {
        // Removes "type" from the caller's map, so the map is modified and the key is not sent.
        // Example: "1" calls getCommentMessages, "0" calls getBallotMessages, and any other value,
        // including a missing key, calls getNoticeMessages.
        String type = params.get("type");
        params.remove("type");
        if (String.valueOf(1).equals(type)) {
            return fetchAll(params);
        }
        else if (String.valueOf(0).equals(type)) {
            return fetchRead(params);
        }
        else {
            return fetchUnread(params);
        }
    }

    public Observable<MessageListResponse> fetchAll(ArrayMap<String, String> params) {
        return getService().getCommentMessages(params)
                .compose(this.responseTransformer());
    }

    public Observable<MessageListResponse> fetchRead(ArrayMap<String, String> params) {
        return getService().getBallotMessages(params)
                .compose(this.responseTransformer());
    }

    public Observable<MessageListResponse> fetchUnread(ArrayMap<String, String> params) {
        return getService().getNoticeMessages(params)
                .compose(this.responseTransformer());

    }

    public Observable<NetInfoResponse> deleteMessage(long id) {
        return getService().deleteMessage(UserSession.token, UserSession.uid, id)
                .compose(this.responseTransformer());
    }

    public Observable<NetInfoResponse> markRead(long id) {
        return getService().markMessageRead(UserSession.token, UserSession.uid, id)
                .compose(this.responseTransformer());
    }

    public Observable<NetInfoResponse> markAllRead() {
        // Uses a MessageService created on each call rather than the cached MessageApi.
        return ApiClient.getBaseRetrofit().create(MessageService.class).batchReadMessages(UserSession.token, UserSession.uid)
                .compose(this.responseTransformer());
    }

    /**
     * Sends the list type to batchRead; MessageListPresenter.markAllRead calls this rather than
     * markAllRead.
     */
    public Observable<NetInfoResponse> getNetInfo(int type) {
        return getService().batchRead(UserSession.token, UserSession.uid, type)
                .compose(this.responseTransformer());
    }
}
