package com.bralerix.main.android;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ValidationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on 127.0.0.1 (any free port), points the app at it through its own
 * setting, and idles the main looper until a network result has arrived.
 */
public final class TestServer {

    private static PiaoServer server;
    private static final Map<String, UserInfoBean> sessions = new HashMap<>();
    private static final Map<String, UserInfoBean> registered = new HashMap<>();

    private TestServer() {
    }

    public static synchronized PiaoServer start() {
        if (server == null) {
            server = PiaoServer.start(0);
        }
        ApiClient.setServerHost(server.baseUrl());
        return server;
    }

    /**
     * Logs the phone user in on the server through the app's own APIs and keeps the session the
     * way the login screen does. Returns the uid.
     */
    public static String login(String phone) {
        PiaoServer s = start();
        // The server sends one SMS a minute to a phone: a second login in the same run keeps the
        // first session, as an app that stays logged in does.
        UserInfoBean saved = sessions.get(phone);
        if (saved != null) {
            UserSession.getInstance().setUser(saved, true);
            return saved.getUid();
        }
        ApiClient.getAppRetrofit().create(ValidationService.class).sendSms(phone, "+86").toBlocking().first();
        LoginResponse response = ApiClient.getBaseRetrofit().create(AccountApi.class)
                .loginByPhone(phone, s.smsCode(phone), "Android", "test", "1.1", "15", "100144")
                .toBlocking().first();
        UserSession.getInstance().setUser(response.getInfo().getUser(), true);
        sessions.put(phone, response.getInfo().getUser());
        return response.getInfo().getUser().getUid();
    }

    /**
     * Registers the phone user through the app's own APIs (SMS code, then phone registration), once
     * per JVM; later calls give the same user. The session is left as it is.
     */
    public static UserInfoBean register(String phone, String nickname, int sex, String birthday) {
        PiaoServer s = start();
        UserInfoBean saved = registered.get(phone);
        if (saved == null) {
            ApiClient.getAppRetrofit().create(ValidationService.class).sendSms(phone, "+86").toBlocking().first();
            LoginResponse r = ApiClient.getBaseRetrofit().create(AccountApi.class)
                    .registerByPhone(phone, s.smsCode(phone), nickname, sex, birthday,
                            "Android", "test", "1.1", "15", "100144").toBlocking().first();
            assertEquals("register " + phone + ": " + r.msg, 0, r.err_code);
            saved = r.getInfo().getUser();
            registered.put(phone, saved);
        }
        return saved;
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The same texts, each followed by a line break. */
    public static String textLines(View root) {
        StringBuilder sb = new StringBuilder();
        for (String text : texts(root)) sb.append(text).append('\n');
        return sb.toString();
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A finger put down at (x, y) on the view, moved to toY in 20 px steps, then lifted. */
    public static void drag(View v, int x, int y, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int step = toY > y ? 20 : -20;
        for (int at = y + step; step > 0 ? at <= toY : at >= toY; at += step) {
            t += 16;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, at, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, toY, 0));
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }
}
