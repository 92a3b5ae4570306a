package com.bralerix.main.android.star;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.CatchStarInfoBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.StarPointService;
import com.bralerix.main.android.util.time.ActionThrottle;
import com.bralerix.main.android.util.view.DebouncedClickListener;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Users, waiting and view lookups shared by the star and H5 job tests. */
public final class Stars {

    private static int next = (int) (System.nanoTime() % 5000);

    private Stars() {
    }

    /**
     * Registers a new phone user (1397000xxxx) through the app's APIs and keeps the session.
     * birthday "yyyy-MM-dd", or null for none.
     */
    public static UserInfoBean register(String birthday) {
        String phone = "1397000" + String.format("%04d", next++ % 10000);
        UserInfoBean user = TestServer.register(phone, "星友" + phone.substring(7), 1, birthday);
        use(user);
        return user;
    }

    /** Makes the user the one logged in on this device. */
    public static void use(UserInfoBean user) {
        UserSession.getInstance().setUser(user, true);
    }

    /** What the server's point centre holds for tuid, asked as the logged-in user. */
    public static CatchStarInfoBean pointCentre(String tuid) {
        Map<String, String> p = new HashMap<>();
        p.put("uid", UserSession.uid);
        p.put("token", UserSession.token);
        p.put("tuid", tuid);
        return ApiClient.getBaseRetrofit().create(StarPointService.class).getPointCenterData(p)
                .toBlocking().first().getData();
    }

    /**
     * Runs the main looper, advancing its clock 50 ms a turn, until the condition holds. The
     * choreographer only draws when the clock moves, so endless animations can't spin the loop.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
    }

    /**
     * The app drops a tap (DebouncedClickListener) or a page's call (ActionThrottle) within a
     * second of the one before, timed by one static reading of the wall clock. Tests tap faster
     * than people and run one after another in this JVM; this stands for the pause before the
     * next tap, as in a new process.
     */
    public static void forgetLastTap() throws Exception {
        Field tap = DebouncedClickListener.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.setLong(null, 0);
        Field call = ActionThrottle.class.getDeclaredField("lastTriggerTime");
        call.setAccessible(true);
        call.setLong(null, 0);
    }

    /** Texts of the visible TextViews under root, one a line. */
    public static String texts(View root) {
        return TestServer.textLines(root);
    }

    /**
     * Texts of the dialogs the activity has shown, or "". A dialog shown while the activity was
     * still coming up is hidden again by Robolectric's visible(), so shown counts, not showing.
     */
    public static String dialogText(Activity owner) {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != owner) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == owner) {
                View content = d.getWindow().getDecorView().findViewById(android.R.id.content);
                sb.append(texts(content));
            }
        }
        return sb.toString();
    }

    /** The list laid out tall, so all its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The class name of the next activity started from the given one, or null. */
    public static String next(Activity from) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
