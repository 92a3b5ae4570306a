package com.bralerix.main.android.ballot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.ActiveCardBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.databean.info.AddBallotInfo;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.HomeApi;
import com.bralerix.main.android.util.ActivityLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Users, ballots, screens and waits shared by the ballot-detail tests. */
final class Fixtures {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Fixtures() {
    }

    /** Registers a new phone user (once per JVM) through the app's APIs and makes it the session. */
    static String user(String phone) {
        UserInfoBean saved = TestServer.register(phone, "u" + phone, 1, "1995-05-05");
        UserSession.getInstance().setUser(saved, true);
        return saved.getUid();
    }

    /** Publishes a ballot as the session user, with the arguments the create screen's model sends. */
    static String ballot(String head, int type, String data, String... options) {
        AddBallotInfo info = api().createBallot(UserSession.uid, "-1", head, "", "", data, type,
                String.join("---1piao", options), "", "", "2099-12-31 23:59:59", "", UserSession.token)
                .toBlocking().first();
        assertEquals(info.msg, 0, info.err_code);
        return info.getBallotid();
    }

    static String ballot(String head, String... options) {
        return ballot(head, 0, "", options);
    }

    static BallotApi api() {
        return ApiClient.getAppRetrofit().create(BallotApi.class);
    }

    static BallotApi baseApi() {
        return ApiClient.getBaseRetrofit().create(BallotApi.class);
    }

    /** The seeded ballot that has a knowledge card, found through the app's recommended-ballots list. */
    static String kcardBallot() {
        for (int page = 1; page < 50; page++) {
            List<VoteCardBean> cards = api().recommendBallots(UserSession.token, UserSession.uid, page)
                    .toBlocking().first().info;
            for (VoteCardBean c : cards) {
                if (c.getBallot().getKid() != null && !c.getBallot().getKid().isEmpty()) {
                    return c.getBallot().getTid();
                }
            }
        }
        throw new AssertionError("no ballot with a knowledge card");
    }

    /** A seeded ballot of the given kind (3 quiz, 5 practice test) from the app's activity-card list. */
    static String activityBallot(int recommend) {
        for (ActiveCardBean c : api().listActivityBallots(UserSession.token, UserSession.uid, 1).toBlocking().first().info) {
            if (c.type == recommend) return c.target;
        }
        throw new AssertionError("no ballot of kind " + recommend);
    }

    /** A seeded hot (crawled) ballot from the app's hot list. */
    static String hotBallot() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("currentPage", "1");
        params.put("pageSize", "20");
        return ApiClient.getBaseRetrofit().create(HomeApi.class).getSpiderBallots(params).toBlocking().first()
                .getData().get(0).getTid();
    }

    /** Opens a ballot the way the feeds do (ActivityLauncher.openBallotDetail) and starts the screen it launches. */
    static <T extends Activity> T openBallot(String ballotId, int type, Class<T> expected) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openBallotDetail(host, ballotId, type, -1, null);
        return next(host, expected);
    }

    /** Starts the activity the host launched last, with the intent the app built. */
    static <T extends Activity> T next(Activity host, Class<T> expected) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * Destroys the screens a test opened, so their presenters leave the app's event bus (a static
     * one, shared by the tests in this JVM) as they do when the user leaves them.
     */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself may refuse a second pause or stop
            }
        }
        opened.clear();
    }

    /**
     * Runs the main looper, moving its clock on (animations, posted delays) and giving RxJava's
     * real-time timers and the network time, until the condition holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** Runs the main looper for the given real time, moving its clock on as well. */
    static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the last toast-style dialog (ToastHelper / ToastUtils). */
    static String toast() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no toast shown", dialog);
        TextView text = dialog.findViewById(R.id.txt_toast);
        assertNotNull("latest dialog is not a toast", text);
        return text.getText().toString();
    }

    /** The texts of the visible text views under root, in layout order. */
    static List<String> texts(View root) {
        return TestServer.texts(root);
    }
}
