/*
 * Operations a message list screen can request: refreshing, marking read, binding delete clicks,
 * network checks and opening a message; MessagePresenter implements them.
 */
package com.bralerix.main.android.core.message;

import android.view.View;

import com.bralerix.main.android.databean.MessagePushDataBean;

/**
 * @desc 消息所有操作
 */
public interface MessageActions {

    void refreshList();

    void markRead(MessagePushDataBean model);

    void bindClick(View view, MessagePushDataBean model);

    void markReadForEvent(MessagePushDataBean model);

    boolean checkNetwork();

    void openMessage(MessagePushDataBean model);
}
