/*
 * Checks, under Robolectric, that the home activity routes onward: started with deep-link extras,
 * or with the intent saved in a posted notification, it produces the intent for the next screen.
 * The tests then compare that intent's target class and extras. Each test builds home with
 * setup(), then asks Home.nextScreen for the intent home produced. A null result is how a link
 * that opens nothing shows up. The notification tests post through the real NotificationHelper and
 * read back the intent a tap would launch, so both entry paths reach the same routing code.
 */
package com.bralerix.main.android.home;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.FunnyActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.activity.MessageActivity;
import com.bralerix.main.android.activity.MultiTestDetailActivity;
import com.bralerix.main.android.activity.OrderGiftActivityNew;
import com.bralerix.main.android.activity.PlayStarWelcomeActivity;
import com.bralerix.main.android.activity.RedVUserDetailActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.activity.h5.H5InviteFActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.push.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a deep link (ballotid, type) or a notification opens home, which opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutingTest {

    /**
     * Robolectric's application for the current test, used as the Context for built intents, the
     * notification helper and the notification service.
     */
    private Application app;

    @Before
    public void setUp() {
        // Read in setUp rather than once, because Robolectric gives each test its own application.
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so each routing case starts from the same user. The gift-box case
        // below passes UserSession.uid as its ballotid.
        Home.user("13920000010");
    }

    /** Home as the deep-link router starts it: the link's parameters come as string extras. */
    private Intent link(String type, String ballotId, String identity) {
        // The intent is explicit to HomePageActivity. Null arguments are left out instead of being
        // stored as null extras, so the missing-parameter cases see absent keys.
        Intent intent = new Intent(app, HomePageActivity.class);
        if (type != null) intent.putExtra("type", type);
        if (ballotId != null) intent.putExtra("ballotid", ballotId);
        if (identity != null) intent.putExtra("identity", identity);
        return intent;
    }

    private Intent open(Intent intent) {
        // setup() drives create, start and resume, so any routing home does during its lifecycle
        // has already run when nextScreen reads the result.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        return Home.nextScreen(home);
    }

    private void assertOpens(Class<? extends Activity> screen, Intent opened) {
        // Compares through the component, so the routed intent must be explicit; an implicit one
        // would have a null component and throw instead of failing the assertion.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensTheScreenItsTypeNames() {
        // Type 2 goes to the vote detail, and ballotid is carried over as BALLOT_ID.
        Intent vote = open(link("2", "101", null));
        assertOpens(SVoteDetailActivity.class, vote);
        assertEquals("101", vote.getStringExtra("BALLOT_ID"));
        Intent hot = open(link("3", "102", null));
        assertOpens(HotDetailActivity.class, hot);
        assertEquals("102", hot.getStringExtra("BALLOT_ID"));
        // Types 4 to 6 need no parameters at all.
        assertOpens(H5StarCityActivity.class, open(link("4", null, null)));
        assertOpens(H5InviteFActivity.class, open(link("5", null, null)));
        assertOpens(PlayStarWelcomeActivity.class, open(link("6", null, null)));
        // Type 7 reads identity, not ballotid, and passes it on as UID.
        Intent user = open(link("7", null, "100001"));
        assertOpens(RedVUserDetailActivity.class, user);
        assertEquals("100001", user.getStringExtra("UID"));
        Intent test = open(link("8", "103", null));
        assertOpens(MultiTestDetailActivity.class, test);
        assertEquals("103", test.getStringExtra("BALLOT_ID"));
        // With no type at all, a ballotid alone still routes, to FunnyActivity under FUNNY_ID.
        Intent funny = open(link(null, "104", null));
        assertOpens(FunnyActivity.class, funny);
        assertEquals("104", funny.getStringExtra("FUNNY_ID"));

        // Type 9 uses ballotid for the receiving user's uid and identity for a JSON gift box.
        // Reading exchangeId 5 back from the parcelled GiftBoxBean shows the JSON was parsed into
        // the bean.
        Intent box = open(link("9", UserSession.uid, "{\"cost\":9.9,\"gifts\":[{\"type\":5,\"exchangeId\":5}]}"));
        assertOpens(OrderGiftActivityNew.class, box);
        GiftBoxBean bean = box.getParcelableExtra("bean");
        assertEquals(5, bean.getGifts().get(0).getExchangeId());
    }

    @Test
    public void linksMissingWhatTheirTypeNeedsOpenNothing() {
        // Type 8 without ballotid and type 7 without identity each lack the one value their screen
        // needs, so both give null.
        assertNull(open(link("8", null, null)));
        assertNull(open(link("7", null, null)));
        // A gift box pushed to another user is not opened.
        assertNull(open(link("9", "someone-else", "{\"cost\":9.9,\"gifts\":[{\"type\":5,\"exchangeId\":5}]}")));
    }

    private Intent tapNotification(MessagePushDataBean bean) {
        // Each test calls this once, so the first notification in the shadow manager is the one
        // just shown.
        new NotificationHelper().show(app, bean);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the content PendingIntent, which is what a
        // tap would launch.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationOpensTheBallotItIsAboutAndIsMarkedRead() throws Exception {
        // The ballot's text is kept so the detail screen can later be searched for it.
        String ballot = Home.ballot("通知里的投票");
        MessagePushDataBean bean = new MessagePushDataBean();
        bean.uuid = "noti-1";
        // msg_theme_egg routes to the vote detail with IS_EGG true and IS_BALLOT_END false. The
        // default of true on the second lookup makes a missing extra fail.
        bean.event = "msg_theme_egg";
        bean.theme = ballot;
        bean.content = "你的投票有新彩蛋";
        Intent tapped = tapNotification(bean);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, tapped).setup().get();
        Intent detail = Home.nextScreen(home);
        assertOpens(SVoteDetailActivity.class, detail);
        assertEquals(ballot, detail.getStringExtra("BALLOT_ID"));
        assertTrue(detail.getBooleanExtra("IS_EGG", false));
        assertFalse(detail.getBooleanExtra("IS_BALLOT_END", true));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the target through home also clears the notification from the manager.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Activity screen = Robolectric.buildActivity(SVoteDetailActivity.class, detail).setup().get();
        // The detail screen fills in the ballot after an asynchronous load, so idleUntil polls
        // until its view tree shows the ballot's text.
        TestServer.idleUntil(() -> Home.texts(screen.getWindow().getDecorView()).contains("通知里的投票"));
    }

    @Test
    public void systemMessageNotificationOpensTheMessageScreen() {
        MessagePushDataBean bean = new MessagePushDataBean();
        bean.uuid = "noti-2";
        // msg_system routes to MessageActivity, which is passed the whole bean under MESSAGE_BEAN;
        // only its content is checked.
        bean.event = "msg_system";
        bean.content = "系统通知：星光活动开始啦";
        Intent tapped = tapNotification(bean);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, tapped).setup().get();
        Intent messages = Home.nextScreen(home);
        assertOpens(MessageActivity.class, messages);
        MessagePushDataBean passed = messages.getParcelableExtra("MESSAGE_BEAN");
        assertEquals("系统通知：星光活动开始啦", passed.content);
    }
}
