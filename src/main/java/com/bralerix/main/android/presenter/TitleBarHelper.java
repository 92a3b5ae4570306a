package com.bralerix.main.android.presenter;

import android.view.View;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.MessageApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.presenter.titlebar.TitleBarBackListener;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscription;

/**
 * core.TitleBarHelper for the pages whose right icon opens the messages: the left button calls the
 * TitleBarBackListener, refresh makes the buttons clickable again after a tap turned them off, and
 * updateUser shows the user's unread message count on the right icon.
 */
public class TitleBarHelper extends com.bralerix.main.android.core.TitleBarHelper {

    private Subscription unreadSubscription;

    public TitleBarHelper(View titleBar, final TitleBarBackListener backListener) {
        super(titleBar, backListener == null ? null : new ActionCallback() {
            @Override
            public void onAction() {
                backListener.onBackClick();
            }
        });
        bindLeftClick();
    }

    public void refresh() {
        enableClicks();
    }

    /**
     * Where the unread badge sits on the right icon, as fractions of the icon's width and height.
     */
    public void setIconRatios(float xRatio, float yRatio) {
        setRightPosition(xRatio, yRatio);
    }

    /**
     * Asks the server for the unread count of the signed-in user; a user id of 0 or less (nobody
     * signed in) clears the badge.
     */
    public void updateUser(int userId) {
        if (unreadSubscription != null) {
            unreadSubscription.unsubscribe();
            unreadSubscription = null;
        }
        if (userId <= 0) {
            setRightNum(0);
            return;
        }
        MessageApi api = ApiClient.getBaseRetrofit().create(MessageApi.class);
        unreadSubscription = RxUtil.subscribe(api.getUnreadCount(UserSession.token, UserSession.uid),
                new ResponseSubscriber<NetInfoResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse data) {
                        if (data.isNetSuccess()) {
                            setRightNum(data.info);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                    }
                });
    }
}
