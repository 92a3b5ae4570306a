/*
 * Exercises the red packet H5 flow between the egg screen and the red packet screen, with the test
 * calling the page's bridge object directly. A bus subscription collects RxEvent values into
 * events, where the tests look up the order event by its code. openPage starts the page from a
 * paused egg screen and reports a page start at a chosen address to the app's WebViewClient.
 * backTo returns the front to the egg screen after the page finishes. The tests cover a paid order
 * against the test server, a page on another host, a failed connection, and removing a chosen
 * packet.
 */
package com.bralerix.main.android.create;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.RedPacketActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.EggContentBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.module.eggs.EggsActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import piaoserver.TestState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23: pay a red packet into an egg on its H5 page. Robolectric's WebView loads no page and runs
 * no script, so the test plays the page: it reports the page load to the app's WebViewClient and
 * calls the bridge "myObj" as the page's buttons do (WeChat Pay finds no WeChat, so nothing is paid).
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Subscribed in setUp and unsubscribed in tearDown, so events holds only what arrived during
     * the current test.
     */
    private final RxEventManager bus = new RxEventManager();
    private final List<RxEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Each delivered object is cast to RxEvent, so anything else posted under that name would
        // throw ClassCastException in the subscriber.
        bus.subscribe("RxEvent", o -> events.add((RxEvent) o));
    }

    @After
    public void tearDown() {
        // Drops the subscription so this instance's list stops growing after its test ends.
        bus.unsubscribeAll();
    }

    /**
     * Opens the red packet page from the egg screen (which goes to the background) and shows it as
     * loaded from the given address.
     */
    private static ActivityController<RedPacketActivity> openPage(ActivityController<EggsActivity> eggs, String pageUrl) {
        // The click queues the start with request code 4, and the page is built from that exact
        // intent.
        eggs.get().findViewById(R.id.img_egg_choose_money).performClick();
        Intent intent = Creator.startedForResult(eggs.get(), RedPacketActivity.class, 4);
        // The egg screen is paused as it goes behind the page, so that backTo can resume it later
        // in lifecycle order.
        eggs.pause();
        ActivityController<RedPacketActivity> page = Robolectric.buildActivity(RedPacketActivity.class, intent).setup();
        com.tencent.smtt.sdk.WebView web = page.get().findViewById(R.id.web_redpacket);
        // The page's web view wraps a platform WebView, reached through getView. Its shadow holds
        // the registered client and bridge.
        android.webkit.WebView system = (android.webkit.WebView) web.getView();
        // Only onPageStarted is reported, and its address becomes the page address the app checks
        // against. The other-host test passes a foreign address here.
        shadowOf(system).getWebViewClient().onPageStarted(system, pageUrl, null);
        return page;
    }

    /** The page has finished: the egg screen comes back to the front. */
    private static void backTo(ActivityController<EggsActivity> eggs, ActivityController<RedPacketActivity> page) {
        // The page must already be finishing. The egg screen resumes before the page stops and is
        // destroyed, matching the order Android uses when the front activity changes.
        assertTrue(page.get().isFinishing());
        page.pause();
        eggs.resume();
        page.stop().destroy();
    }

    private static RedPacketActivity.PayJsInterface bridge(RedPacketActivity page) {
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_redpacket);
        ShadowWebView shadow = shadowOf((android.webkit.WebView) web.getView());
        // Returns the object registered under "myObj", the name the page's buttons call.
        return (RedPacketActivity.PayJsInterface) shadow.getJavascriptInterface("myObj");
    }

    /** The red packet page as the app posts for it. */
    private static String redBagPage() throws Exception {
        // setDoOutput makes this a POST carrying the current session's uid and token as a form
        // body, as the app sends it.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.baseUrl + "redBag/toRedBag.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("uid=" + UserSession.uid + "&token=" + UserSession.token).getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // response body as one string.
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Returns the first collected event with the given code, or null if none has arrived yet,
     * which is what the idleUntil checks poll for.
     */
    private RxEvent event(int code) {
        for (RxEvent e : events) {
            if (e.code == code) return e;
        }
        return null;
    }

    @Test
    public void redPacketFromItsPageBecomesTheBallotsEgg() throws Exception {
        Creator.user("13940000005");
        String ballotId = Creator.ballot("红包彩蛋", "甲", "乙");
        ActivityController<EggsActivity> eggsScreen = EggsTest.eggsController(ballotId);
        EggsActivity eggs = eggsScreen.get();
        ActivityController<RedPacketActivity> page = openPage(eggsScreen, ApiClient.baseUrl + "redBag/toRedBag.do");

        // 微信支付: the server makes the order; WeChat is missing, so it stays unpaid and the page stays.
        bridge(page.get()).payFromRedBag(5f, "3");
        // Waits for event 1101, whose stringArg1 carries the order number the server created.
        TestServer.idleUntil(() -> event(1101) != null);
        String orderNo = event(1101).stringArg1;
        // Order numbers from the test server begin with "PO". The number itself is the failure
        // message.
        assertTrue(orderNo, orderNo.startsWith("PO"));
        assertFalse(page.get().isFinishing());

        // Unpaid, the page reports no packet; one reported anyway is refused as the egg.
        assertFalse(redBagPage().contains(orderNo));
        // Reports the unpaid order with amount "5". The page finishes on this call, which backTo
        // asserts.
        bridge(page.get()).PersonHBSucc(orderNo, "5");
        backTo(eggsScreen, page);
        TestServer.idleUntil(() -> eggs.findViewById(R.id.container_egg_choose_money).isShown());
        // The reported "5" is shown as "$5.0".
        assertEquals("$5.0", ((TextView) eggs.findViewById(R.id.txt_egg_choose_monny_count)).getText().toString());
        // Upload is refused for the unpaid order: a dialog shows the server error toast and the
        // egg screen stays open.
        eggs.findViewById(R.id.btn_egg_choose_upload).performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_toast) != null
                && Creator.string(R.string.server_error).equals(Creator.toast()));
        assertFalse(eggs.isFinishing());
        // The server still answers the ballot's egg query with err_code 20016, not an egg.
        assertEquals(20016, ApiClient.getAppRetrofit().create(BallotApi.class)
                .getEggByBallot(UserSession.token, UserSession.uid, ballotId).toBlocking().first().err_code);

        // Once the order is paid (marked by the test, as the payment provider would), the page
        // reports it (支付完成) and the egg is taken.
        TestState.markPaid(TestServer.start(), orderNo);
        String paid = redBagPage();
        // Once the order is paid, the page body carries the PersonHBSucc call with the amount
        // written as "5.0".
        assertTrue(paid, paid.contains("call('PersonHBSucc', '" + orderNo + "', '5.0')"));
        // The old egg screen is torn down and a fresh one is opened, so the second pass starts
        // without the refused state.
        eggsScreen.pause().stop().destroy();
        ActivityController<EggsActivity> again = EggsTest.eggsController(ballotId);
        ActivityController<RedPacketActivity> paidPage = openPage(again, ApiClient.baseUrl + "redBag/toRedBag.do");
        // The amount "5.0" matches what the paid page reports.
        bridge(paidPage.get()).PersonHBSucc(orderNo, "5.0");
        backTo(again, paidPage);
        TestServer.idleUntil(() -> again.get().findViewById(R.id.container_egg_choose_money).isShown());
        again.get().findViewById(R.id.btn_egg_choose_upload).performClick();
        // This time upload succeeds and the egg screen finishes.
        TestServer.idleUntil(again.get()::isFinishing);
        EggContentBean egg = ApiClient.getAppRetrofit().create(BallotApi.class)
                .getEggByBallot(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info.egg;
        // The stored egg is of type REDPACKET, with the order number as its content.
        assertEquals(EggContentBean.REDPACKET, egg.type);
        assertEquals(orderNo, egg.content);
    }

    @Test
    public void bridgeIgnoresPagesFromOtherHosts() throws Exception {
        Creator.user("13940000005");
        ActivityController<EggsActivity> eggsScreen = EggsTest.eggsController(Creator.ballot("外站红包", "甲", "乙"));
        EggsActivity eggs = eggsScreen.get();
        // The page start is reported at a different host, so the bridge should treat the page as
        // foreign.
        RedPacketActivity page = openPage(eggsScreen, "http://pay.other-site.example/redBag/toRedBag.do").get();

        bridge(page).PersonHBSucc("PO1", "5");
        bridge(page).payFromRedBag(5f, "3");
        // Runs posted main-thread tasks, so that any effect of the two bridge calls would show up
        // before the checks below.
        Robolectric.flushForegroundThreadScheduler();
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, eggs.findViewById(R.id.container_egg_choose_money).getVisibility());
        // No event reached the bus, so no order was requested.
        assertTrue(events.isEmpty());
    }

    @Test
    public void payingWithoutANetworkShowsTheNetworkError() throws Exception {
        Creator.user("13940000005");
        ActivityController<EggsActivity> eggsScreen = EggsTest.eggsController(Creator.ballot("断网红包", "甲", "乙"));
        ActivityController<RedPacketActivity> page = openPage(eggsScreen, ApiClient.baseUrl + "redBag/toRedBag.do");
        // Same host, but no server on the port: the order request fails to connect.
        ApiClient.setServerHost(Uri.parse(ApiClient.baseUrl).getHost() + ":1");
        try {
            bridge(page.get()).payFromRedBag(5f, "3");
            TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.txt_toast) != null
                    && Creator.string(R.string.net_error).equals(Creator.toast()));
        } finally {
            // In finally, so the test server is back for later steps and tests even if the wait
            // fails.
            TestServer.start();
        }
        // A failed order request posts no event to the bus.
        assertTrue(events.isEmpty());
    }

    @Test
    public void removingTheRedPacketAsksFirstThenDropsIt() throws Exception {
        Creator.user("13940000005");
        ActivityController<EggsActivity> eggsScreen = EggsTest.eggsController(Creator.ballot("撤回红包", "甲", "乙"));
        EggsActivity eggs = eggsScreen.get();
        ActivityController<RedPacketActivity> page = openPage(eggsScreen, ApiClient.baseUrl + "redBag/toRedBag.do");
        // A packet reported with amount "2.5" is enough for the egg screen to show a chosen red
        // packet.
        bridge(page.get()).PersonHBSucc("PO-drop", "2.5");
        backTo(eggsScreen, page);
        TestServer.idleUntil(() -> eggs.findViewById(R.id.container_egg_choose_money).isShown());

        // The close icon asks first. Cancelling the prompt keeps the packet shown.
        eggs.findViewById(R.id.img_egg_choose_money_close).performClick();
        assertTrue(eggs.findViewById(R.id.container_egg_redpacket_cancel).isShown());
        eggs.findViewById(R.id.btn_egg_redpacket_cancel).performClick();
        assertTrue(eggs.findViewById(R.id.container_egg_choose_money).isShown());

        eggs.findViewById(R.id.img_egg_choose_money_close).performClick();
        // Confirming the prompt hides the packet.
        eggs.findViewById(R.id.btn_egg_redpacket_confirm).performClick();
        assertFalse(eggs.findViewById(R.id.container_egg_choose_money).isShown());
        eggs.findViewById(R.id.btn_egg_choose_upload).performClick();
        // With the packet gone and nothing else chosen, upload shows the choose-media error toast.
        assertEquals(Creator.string(R.string.choose_egg_media_err), Creator.toast());
    }
}
