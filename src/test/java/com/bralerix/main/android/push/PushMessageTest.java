/*
 * Robolectric tests that log in a freshly registered phone user, deliver a push as the push SDK's
 * MESSAGE_ARRIVED broadcast or an IM text through RongIMClient.receiveMessage, then check the
 * posted notifications, the unread count drawn over the home toolbar's message icon, and the
 * screen the notification's content intent leads to. Activities come from open, which records each
 * controller so tearDown can wind them all down after every test. Waits go through
 * TestServer.idleUntil, while push idles the main looper itself. Each test logs in its own number,
 * 1396000040x.
 */
package com.bralerix.main.android.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.MessageActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.RankingApi;
import com.bralerix.main.android.util.Prefs;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and IM messages: the notification, the unread badge, and opening what the notification is
 * about. Pushes come as the push SDK's broadcast to RongMessageReceiver, IM messages through the
 * IM client.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PushMessageTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Registers through TestServer with a nickname of "推" plus the phone's digits from index 7 on,
     * so 13960000401 becomes "推0401", and makes that user the session user before any screen
     * opens.
     */
    private static UserInfoBean loginNewUser(String phone) {
        UserInfoBean user = TestServer.register(phone, "推" + phone.substring(7), 2, "1994-11-11");
        UserSession.getInstance().setUser(user, true);
        return user;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Only the IM-token test sets this property; clearing it when it is unset does nothing, so
        // every test can run this line.
        System.clearProperty(UMShareAPI.IDENTITY_PROPERTY);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private HomePageActivity home() throws Exception {
        HomePageActivity home = open(HomePageActivity.class, null);
        // Returns only once an unread count has been drawn, so a test can read it at once; for a
        // fresh user it reads "1", as the first test asserts.
        TestServer.idleUntil(() -> !badge(home).isEmpty());
        return home;
    }

    /** What the message icon of the home toolbar draws over itself: the unread count, or "". */
    private static String badge(Activity home) {
        // Draws the icon view into a 200 by 200 off-screen bitmap; under the class's LEGACY
        // graphics mode ShadowCanvas records the text drawn, and that record is how the count is
        // read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        home.findViewById(R.id.tbar_rt_layer).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // The last recorded text is taken as the count; with no text drawn the result is "".
        return drawn.getTextHistoryCount() == 0 ? "" : drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }

    private static String ballotId(UserInfoBean user) {
        // Takes the tid of the first ballot in the ranking this user sees, so pushes point at a
        // ballot the server knows; an empty ranking fails here on get(0).
        return ApiClient.getBaseRetrofit().create(RankingApi.class).getBallotRanking(user.getToken(), user.getUid())
                .toBlocking().first().info.get(0).getBallot().getTid();
    }

    private static String payload(String uuid, String event, String content, String ballotId) throws Exception {
        // fromUid and userNickname are fixed; since org.json's put removes the key for a null
        // value, a null event yields a payload with no event field at all.
        JSONObject json = new JSONObject().put("uuid", uuid).put("event", event).put("content", content)
                .put("fromUid", "100001").put("userNickname", "星光小队长");
        if (ballotId != null) {
            json.put("ballotId", ballotId);
        }
        return json.toString();
    }

    /** The push SDK hands a push to the app's receiver. */
    private static void push(String data) {
        Intent intent = new Intent("io.rong.push.intent.MESSAGE_ARRIVED");
        intent.putExtra("pushId", "push-" + data.hashCode());
        intent.putExtra("pushData", data);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so idling it here runs the receiver
        // before push returns, and a notification can be asserted right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists the notifications still posted; cancelled ones drop out, which is how the first
        // test sees the notification gone once opened.
        return shadowOf(manager).getAllNotifications();
    }

    /** The latest start of an activity of that type, past the later ones (the permission request). */
    private static Intent started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes each intent it returns, so skipped starts are consumed,
        // intents without a component are passed over, and a later call sees only the starts
        // queued after the match.
        for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null;
             intent = shadowOf(from).getNextStartedActivity()) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static Intent opened(Notification notification) {
        // The content intent is a PendingIntent; its shadow hands back the intent it would send,
        // which the tests inspect or open the target screen with.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Traces a comment push end to end: the count goes from 1 to 2, one notification shows the
     * comment text and targets HomePageActivity, opening it starts the ballot screen with that
     * ballot's id and clears the notification, and the count returns to 1.
     */
    @Test
    public void aPushedCommentIsNotifiedAndCountedAndItsNotificationOpensTheBallot() throws Exception {
        UserInfoBean me = loginNewUser("13960000401");
        String ballot = ballotId(me);
        HomePageActivity home = home();
        assertEquals("1", badge(home));

        push(payload("c-401", "msg_comment_receive", "这个投票很有意思", ballot));
        TestServer.idleUntil(() -> "2".equals(badge(home)));
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("这个投票很有意思", shadowOf(notification).getContentText().toString());
        assertEquals(HomePageActivity.class.getName(), opened(notification).getComponent().getClassName());

        HomePageActivity fromNotification = open(HomePageActivity.class, opened(notification));
        assertEquals(ballot, started(fromNotification, SVoteDetailActivity.class).getStringExtra("BALLOT_ID"));
        assertTrue(notifications().isEmpty());
        // A later plain intent to that home does not open the notification's ballot again.
        controllers.get(controllers.size() - 1).newIntent(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next = shadowOf(fromNotification).getNextStartedActivity(); next != null;
             next = shadowOf(fromNotification).getNextStartedActivity()) {
            assertFalse(String.valueOf(next.getComponent()).contains(SVoteDetailActivity.class.getName()));
        }
        // Waits on the first home screen, still open, for its count to return to "1".
        TestServer.idleUntil(() -> "1".equals(badge(home)));
    }

    /**
     * The IM message is JSON bytes whose content becomes the notification title and whose extra,
     * the same payload a push carries, supplies the text and the ballot; unlike a push, the
     * content intent itself carries BALLOT_ID.
     */
    @Test
    public void anImMessageIsNotifiedUnderItsTextAndOpensTheBallot() throws Exception {
        UserInfoBean me = loginNewUser("13960000402");
        String ballot = ballotId(me);
        String extra = payload("im-402", "theme_create", "周末去哪儿玩", ballot);
        byte[] message = new JSONObject().put("content", "你关注的人发起了投票").put("extra", extra).toString().getBytes("UTF-8");

        RongIMClient.receiveMessage("PIAO:TxtMsg", message);
        TestServer.idleUntil(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("你关注的人发起了投票", shadowOf(notification).getContentTitle().toString());
        assertEquals("周末去哪儿玩", shadowOf(notification).getContentText().toString());
        assertEquals(ballot, opened(notification).getStringExtra("BALLOT_ID"));
    }

    /**
     * A system message has no ballot; its notification opens the home screen, which starts
     * MessageActivity, and that box is opened for real to check it shows pager item 2 with the
     * text in the latest dialog.
     */
    @Test
    public void aSystemMessageNotificationOpensTheMessageBoxShowingTheMessage() throws Exception {
        loginNewUser("13960000403");
        push(payload("s-403", "msg_system", "今晚零点系统维护一小时", null));
        assertEquals(1, notifications().size());

        HomePageActivity fromNotification = open(HomePageActivity.class, opened(notifications().get(0)));
        MessageActivity box = open(MessageActivity.class, started(fromNotification, MessageActivity.class));
        assertEquals(2, ((ViewPager) box.findViewById(R.id.viewpager_message)).getCurrentItem());
        assertEquals("今晚零点系统维护一小时",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * With comment notifications set to 3 and vote-over notifications off, a comment and a
     * theme_end push are counted but not notified; non-JSON text and an empty payload change
     * nothing, and a ballot_agree push both counts and notifies.
     */
    @Test
    public void switchedOffKindsAreCountedWithoutNotificationAndUnreadablePushesAreDropped() throws Exception {
        UserInfoBean me = loginNewUser("13960000404");
        String ballot = ballotId(me);
        HomePageActivity home = home();
        Prefs.setCommentNoti(3);
        Prefs.setVoteOverNoti(false);

        push(payload("c-404", "msg_comment_receive", "评论通知已关", ballot));
        push(payload("e-404", "theme_end", "投票结束了", ballot));
        // Starting from 1, the two switched-off pushes bring the count to 3.
        TestServer.idleUntil(() -> "3".equals(badge(home)));
        assertTrue(notifications().isEmpty());

        // Neither unreadable push may count: had either been counted, the ballot_agree push below
        // would take the count past 4.
        push("这不是一条推送");
        push("");
        push(payload("b-404", "ballot_agree", "赞了你的投票", ballot));
        TestServer.idleUntil(() -> "4".equals(badge(home)));
        assertEquals(1, notifications().size());
    }

    /**
     * A null event leaves the key out of the payload; the expected count is read off the screen
     * plus one, so "1" gives "2".
     */
    @Test
    public void aPushWithoutAnEventIsCountedWithoutANotification() throws Exception {
        loginNewUser("13960000405");
        HomePageActivity home = home();
        String counted = String.valueOf(Integer.parseInt(badge(home)) + 1);

        push(payload("n-405", null, "没有事件的推送", null));
        TestServer.idleUntil(() -> counted.equals(badge(home)));
        assertTrue(notifications().isEmpty());
    }

    /**
     * Logs out, sets the UMShareAPI identity property to a WeChat-style profile whose icon URL is
     * on the test server, taps the WeChat login icon and, once logged in, checks the IM token in
     * AppPrefs begins with "im-", the new uid and "-".
     */
    @Test
    public void theImTokenOfTheLoginAnswerIsKeptForTheImConnection() throws Exception {
        TestServer.start();
        UserSession.getInstance().logout();
        System.setProperty(UMShareAPI.IDENTITY_PROPERTY, "uid=wx40405,name=推送来客,iconurl=http://"
                + TestServer.start().baseUrl() + "/Piao_Interface/img/wx_40405.png,gender=女");
        LoginIndexActivity entry = open(LoginIndexActivity.class, null);
        entry.findViewById(R.id.login_weixin_icon).performClick();
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertTrue(AppPrefs.getRongToken().startsWith("im-" + UserSession.uid + "-"));
    }
}
