package com.bralerix.main.android.push;

import com.bralerix.main.android.databean.MessagePushDataBean;

/**
 * Turns one push channel's raw payloads into a MessagePushDataBean; null when there is nothing
 * usable.
 */
public interface MessageConverter {

    /**
     * A push message that arrived.
     */
    MessagePushDataBean parseMessage(Object message);

    /**
     * A message received over the IM connection.
     */
    MessagePushDataBean parseNotification(Object message);

    /**
     * A notification the user clicked.
     */
    MessagePushDataBean parseClick(Object message);
}
