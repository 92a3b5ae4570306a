// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: a received IM message.
package io.rong.imlib.model;

public class Message {
    private final MessageContent mContent;

    private Message(MessageContent content) {
        mContent = content;
    }

    public static Message obtain(MessageContent content) {
        return new Message(content);
    }

    public MessageContent getContent() {
        return mContent;
    }
}
