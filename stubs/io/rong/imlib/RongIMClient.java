// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * There is no RongCloud server here: connect() answers onError(RC_NET_UNAVAILABLE) on the main
 * thread (onTokenIncorrect for an empty token). Messages handed to {@link #receiveMessage} are
 * decoded with the registered message type of their tag and given to the OnReceiveMessageListener,
 * as the SDK does with what the server delivers.
 */
public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "Network is unavailable.");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return code + " " + msg;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        /** @param userId the connected user's id (a String) */
        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more messages follow in this batch */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    private static final Map<String, Class<? extends MessageContent>> sMessageTypes = new HashMap<>();
    private static OnReceiveMessageListener sReceiveListener;
    private static ConnectionStatusListener sStatusListener;

    static {
        sMessageTypes.put("RC:TxtMsg", TextMessage.class);
    }

    private RongIMClient() {
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(token)) {
                        callback.onTokenIncorrect();
                    } else {
                        callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                    }
                }
            });
        }
        return new RongIMClient();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        synchronized (sMessageTypes) {
            sMessageTypes.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    /**
     * Stand-in entry for what the server would deliver: a message of type objectName (its
     * {@link MessageTag} value) with the encoded content. Returns what the listener returned, or
     * false when no listener is set.
     *
     * @throws IllegalArgumentException when no type is registered under objectName
     */
    public static boolean receiveMessage(String objectName, byte[] content) {
        Class<? extends MessageContent> type;
        synchronized (sMessageTypes) {
            type = sMessageTypes.get(objectName);
        }
        if (type == null) {
            throw new IllegalArgumentException("no message type registered as " + objectName);
        }
        MessageContent decoded;
        try {
            Constructor<? extends MessageContent> constructor = type.getDeclaredConstructor(byte[].class);
            constructor.setAccessible(true);
            decoded = constructor.newInstance((Object) content);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(type.getName() + " cannot be decoded from bytes", e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("bad " + objectName + " content", e.getCause());
        }
        OnReceiveMessageListener listener = sReceiveListener;
        return listener != null && listener.onReceived(Message.obtain(decoded), 0);
    }

    /** Closes this client's connection; there is none to close here. */
    public void disconnect() {
    }

    /** Closes the connection and stops push for this user; there is none here. */
    public void logout() {
    }
}
