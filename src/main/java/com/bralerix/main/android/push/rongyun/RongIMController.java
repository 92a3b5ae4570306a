/*
 * Connects the app to the IM service and routes what it receives. A lazily created singleton holds
 * one PushMessageHandler with autoNotify on. init registers PiaoMessage and installs two
 * listeners: one forwards every received message to handler as MSG_RECEIVED, the other sends
 * MSG_KICKED when another client logs in. handler then processes both on its Looper's thread.
 * connect keeps the client returned for the token so that disconnect and logout can use it. The
 * listeners only see events that occur after init runs.
 */
package com.bralerix.main.android.push.rongyun;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.push.PushMessageHandler;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.Lazy;
import com.bralerix.main.android.util.ToastUtils;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

public class RongIMController {

    private static final String TAG = "RongIMController";

    private static final int MSG_RECEIVED = 1;
    private static final int MSG_KICKED = 2;
    /**
     * newInstance supplies the single controller that getInstance returns.
     */
    private static final Lazy<RongIMController> holder = new Lazy<RongIMController>() {

        @Override
        protected RongIMController newInstance() {
            return new RongIMController();
        }
    };

    public static RongIMController getInstance() {
        return holder.get();
    }

    private io.rong.imlib.RongIMClient imClient;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * listener callbacks are handed to that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RECEIVED:
                    if (messageHandler != null) {
                        if (msg != null) {
                            // obj is the IM message placed there by onReceived; autoNotify is on,
                            // so handling it may also show a notification.
                            io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) msg.obj;
                            messageHandler.handleImMessage(message);

                            if (AppConfig.debug) {
                                // Debug builds also toast the encoded content as text.
                                ToastUtils.showToast("收到融云IM, content：" + new String(message.getContent().encode()));
                            }
                        }
                    }
                    break;
                case MSG_KICKED:

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_show_kicked", true);
                    // On being kicked, every activity is finished first, and the login screen is
                    // then started in a new task with is_show_kicked set.
                    ActivityStack.getInstance().finishAllActivities();
                    ActivityLauncher.startNewTaskWithExtras(LoginIndexActivity.class, bundle);

                    break;
            }
        }
    };

    private PushMessageHandler messageHandler;

    private RongIMController() {
        // With autoNotify on, every IM message that parses and passes isNotifiable produces a
        // local notification.
        messageHandler = new PushMessageHandler();
        messageHandler.setAutoNotify(true);
    }

    public void connect(String token) {
        /**
         * 建立与融云服务器的连接
         */
        imClient = io.rong.imlib.RongIMClient.connect(token, new io.rong.imlib.RongIMClient.ConnectCallback() {

            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {
                if (AppConfig.debug) {
                    Log.e(TAG, "connect onTokenIncorrect");
                }
            }

            // Not an override; onSuccess below reaches it by casting its result to String.
            public void onConnectSuccess(final String userid) {
                if (AppConfig.debug) {
                    Log.e(TAG, "connect onSuccess");
                }
            }

            /**
             * 连接融云失败
             *
             * @param errorCode 错误码
             */
            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                // Errors are only logged in debug builds; nothing here retries the connection.
                if (AppConfig.debug) {
                    Log.e(TAG, "connect onError");
                }
            }

            @Override
            public void onSuccess(Object o) {
                onConnectSuccess((String) o);
            }
        });
    }

    public void init() {

        /**
         * 注册自定义消息
         */
        try {
            // Registration reads the MessageTag annotation on PiaoMessage; if it fails, the
            // exception is printed and init still installs the listeners.
            io.rong.imlib.RongIMClient.registerMessageType(PiaoMessage.class);
        } catch (AnnotationNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }


        /**
         * 设置消息监听器
         */
        io.rong.imlib.RongIMClient.setOnReceiveMessageListener(new io.rong.imlib.RongIMClient.OnReceiveMessageListener() {

            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left) {
                if (AppConfig.debug) {
                    Log.e("RongIMClient", "onReceived");
                }
                // Messages are handed to handler rather than processed on the SDK's callback
                // thread; left is not used.
                if (handler != null) {
                    if (message != null) {
                        Message msg = handler.obtainMessage(MSG_RECEIVED, message);
                        handler.sendMessage(msg);
                    }
                }
                return true;
            }
        });

        io.rong.imlib.RongIMClient.setConnectionStatusListener(new io.rong.imlib.RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status is ignored.
                switch (connectionStatus) {

                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        if (AppConfig.debug) {
                            Log.e(TAG, "收到其他端登录消息");
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_KICKED);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Goes through the shared handler, so the NotificationHelper that showed IM notifications is
     * the one that cancels them.
     */
    public void cancelNotification(Context context, int notificationId) {
        if (messageHandler != null) {
            messageHandler.cancelNotification(context, notificationId);
        }
    }

    public void disconnect() {
        if (imClient != null) {
            imClient.disconnect();
        }
    }

    public void logout() {
        if (imClient != null) {
            imClient.logout();
        }
    }
}
