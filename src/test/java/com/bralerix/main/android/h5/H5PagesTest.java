/*
 * Checks the app's H5 screens under Robolectric with PostingWebView as the web view shadow. Each
 * test opens a screen the way the app does, reads the address its web view last loaded, then plays
 * the page's side by invoking registered bridge methods directly. The helper page finds the named
 * interface, calls it reflectively, then advances the main looper and clears the tap memory in
 * Stars so later taps are not dropped. The screens each call opens are read from Robolectric's
 * queue of started intents with next or nextName, which consume the oldest queued intent.
 */
package com.bralerix.main.android.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.AllTagActivity;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.ExchangeRecordActivity;
import com.bralerix.main.android.activity.FunnyActivity;
import com.bralerix.main.android.activity.MultiTestDetailActivity;
import com.bralerix.main.android.activity.OrderGiftActivity;
import com.bralerix.main.android.activity.OrderGiftActivityNew;
import com.bralerix.main.android.activity.PlayStarMainActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.activity.UserDetailActivity;
import com.bralerix.main.android.activity.h5.ActiveH5Activity;
import com.bralerix.main.android.activity.h5.ArchiveH5Activity;
import com.bralerix.main.android.activity.h5.GiftBoxH5Activity;
import com.bralerix.main.android.activity.h5.H5InviteFActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.activity.h5.LotteryH5Activity;
import com.bralerix.main.android.activity.h5.ShareH5Activity;
import com.bralerix.main.android.activity.h5.SimpleH5Activity;
import com.bralerix.main.android.activity.h5.StarManIntroH5Activity;
import com.bralerix.main.android.activity.h5.WebActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.star.PostingWebView;
import com.bralerix.main.android.star.Stars;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 53–57, 61, 63, 66–68: each H5 screen loads the page the app builds on its own server, and
 * the page's calls on the bridge reach the screens they name. No JavaScript runs under Robolectric,
 * so the tests call the bridge as the page does: a public @JavascriptInterface method, by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class H5PagesTest {

    @Before
    public void setUp() throws Exception {
        // With the Choreographer paused, frame callbacks wait for explicit looper time instead of
        // running on their own.
        ShadowChoreographer.setPaused(true);
        // Resets the tap memory Stars holds, so the first tap of a test is not measured against
        // the previous test's taps.
        Stars.forgetLastTap();
    }

    /** Calls window[name].method(args) as the page's script does. */
    private static Object page(Activity screen, String name, String method, Object... args) throws Exception {
        // Finds the bridge registered under this name on the web view inside this screen's window.
        Object bridge = PostingWebView.bridge(screen.getWindow().getDecorView(), name);
        for (Method m : bridge.getClass().getMethods()) {
            // Matches on name, argument count and the @JavascriptInterface annotation, not on
            // parameter types. The first fitting overload wins, and a mismatched argument type
            // fails inside invoke.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                // getMethods yields public methods, but the bridge class may not be public, and
                // invoking through a non-public class would be refused without this.
                m.setAccessible(true);
                // Boxed arguments such as 7 or 30f are unboxed to the method's int or float
                // parameters.
                Object result = m.invoke(bridge, args);
                // The bridge hands its work to the main thread; the user's next tap comes later.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Stars.forgetLastTap();
                return result;
            }
        }
        // Reached when no annotated method matches both name and argument count.
        throw new AssertionError(name + " has no " + method);
    }

    private static Object myObj(Activity screen, String method, Object... args) throws Exception {
        return page(screen, "myObj", method, args);
    }

    private static String loaded(Activity screen) {
        // The shadow records javascript: addresses as loads too, which is how the campaign test
        // reads the page calls the screen makes.
        return PostingWebView.of(screen.getWindow().getDecorView()).getLastLoadedUrl();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // Fails at once if the intent names another screen, before the screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the given one started, built. */
    private static Activity next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        return open(screen, intent);
    }

    private static String nextName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing is queued, so a test can assert that a bridge call opened no
        // screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Activity playStarMain() throws Exception {
        // A bare Activity serves only as the launcher, since launchFromContext needs a context to
        // start from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayStarMainActivity.launchFromContext(from);
        Activity main = open(PlayStarMainActivity.class, shadowOf(from).getNextStartedActivity());
        // The doll view is awaited so callers get a main screen whose entries are in place.
        Stars.until(() -> main.findViewById(R.id.vg_playstar_doll) != null);
        return main;
    }

    @Test
    public void archiveFromPlayStarOpensTheTestsAndScreensThePageNames() throws Exception {
        Stars.register("1990-04-04");
        Activity main = playStarMain();
        main.findViewById(R.id.archive_entry).performClick();
        Activity archive = next(main, ArchiveH5Activity.class);
        // The archive page is loaded from the app's own server with platform=2 appended.
        assertEquals(ApiClient.baseUrl + "starfile/index.html?platform=2", loaded(archive));

        // getUserDetail returns a JSON string carrying the session's uid and token and platform 2;
        // the nonce argument is not checked here.
        JSONObject user = new JSONObject((String) myObj(archive, "getUserDetail", "{\"nonce\":\"1\"}"));
        assertEquals(UserSession.uid, user.getString("uid"));
        assertEquals(UserSession.token, user.getString("token"));
        assertEquals(2, user.getInt("platform"));

        // recommend 3 opens the funny-test screen, while recommend 5 opens the multi-test detail.
        myObj(archive, "handleViewTest", "{\"tid\":\"11\",\"recommend\":3}");
        assertEquals(FunnyActivity.class.getName(), nextName(archive));
        myObj(archive, "handleViewTest", "{\"tid\":\"12\",\"recommend\":5}");
        assertEquals(MultiTestDetailActivity.class.getName(), nextName(archive));
        // Page 7 opens the play-star screen and page 8 the tag list.
        myObj(archive, "handleViewPage", 7);
        assertEquals(PlayStarMainActivity.class.getName(), nextName(archive));
        myObj(archive, "handleViewPage", 8);
        assertEquals(AllTagActivity.class.getName(), nextName(archive));
        myObj(archive, "handleViewTaskCenter");
        assertEquals(TaskHomeActivity.class.getName(), nextName(archive));
        // Banner "2" opens the lottery screen; it is built so its loaded address can be compared.
        myObj(archive, "handleViewBanner", "2");
        Activity lottery = next(archive, LotteryH5Activity.class);
        assertEquals(WebUrls.getLotteryUrl(), loaded(lottery));

        View loading = archive.findViewById(R.id.vg_state_layout);
        // The loading overlay stays up until the page reports ready; the change is awaited because
        // the bridge hands its work to the main thread.
        assertEquals(View.VISIBLE, loading.getVisibility());
        myObj(archive, "setLoadingState");
        Stars.until(() -> loading.getVisibility() != View.VISIBLE);
    }

    @Test
    public void starManIntroShowsThePageOfTheUsersStarMan() throws Exception {
        Stars.register("1990-04-04");
        Activity main = playStarMain();
        // The star man comes from a server load, so it is awaited before the entry is tapped and
        // its type read.
        Stars.until(() -> UserSession.getInstance().getStarMan() != null);
        main.findViewById(R.id.info_intro_entry).performClick();
        Activity intro = next(main, StarManIntroH5Activity.class);
        int type = UserSession.getInstance().getStarMan().charactertype;
        // The type must be positive, and the address must equal WebUrls' build for that type and
        // begin with the starman page path.
        assertTrue(type > 0);
        assertEquals(WebUrls.getStarManUrl(type), loaded(intro));
        assertTrue(loaded(intro).startsWith(ApiClient.baseUrl + "starman/index.html?"));
    }

    @Test
    public void strategyPageOpensFromThePlanetAndShowsWhenThePageIsReady() throws Exception {
        Stars.register("1990-04-04");
        AppPrefs.setEnterCatchstarTimes(2);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CatchStarActivity.start(from);
        Activity planet = open(CatchStarActivity.class, shadowOf(from).getNextStartedActivity());
        View raiders = planet.findViewById(R.id.layout_catchstar_raiders);
        // The strategy entry gets its click listener only once the planet has loaded, so the
        // listener is awaited before the click.
        Stars.until(raiders::hasOnClickListeners);
        raiders.performClick();
        Activity strategy = next(planet, SimpleH5Activity.class);
        assertEquals(ApiClient.baseUrl + "strategy/index.html?platform=2", loaded(strategy));

        View loading = strategy.findViewById(R.id.vg_state_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        myObj(strategy, "setLoadingState");
        Stars.until(() -> loading.getVisibility() != View.VISIBLE);
    }

    @Test
    public void starCityExchangesAGiftAndOpensRecordsTasksAndInvites() throws Exception {
        Stars.register("1990-04-04");
        Activity main = playStarMain();
        main.findViewById(R.id.tv_star_number).performClick();
        Activity city = next(main, H5StarCityActivity.class);
        assertEquals(WebUrls.getStarCityUrl(), loaded(city));

        // The first argument is 2, the point value 30f and then the image address. The order
        // intent's GiftBean must carry 30 as an int point and the same image.
        myObj(city, "handleExchange", 2, 30f, "http://img/gift.png");
        Intent order = shadowOf(city).getNextStartedActivity();
        assertEquals(OrderGiftActivity.class.getName(), order.getComponent().getClassName());
        GiftBean gift = order.getParcelableExtra("GIFT");
        assertEquals(30, gift.getPoint());
        assertEquals("http://img/gift.png", gift.getImg());

        myObj(city, "handleViewRecord");
        assertEquals(ExchangeRecordActivity.class.getName(), nextName(city));
        myObj(city, "handleViewTaskCenter");
        assertEquals(TaskHomeActivity.class.getName(), nextName(city));
        // Banner "1" opens the invite page, again with platform=2 appended.
        myObj(city, "handleViewBanner", "1");
        Activity invite = next(city, H5InviteFActivity.class);
        assertEquals(ApiClient.baseUrl + "invite/index.html?platform=2", loaded(invite));
        // Any other banner is a web address, opened as a plain page.
        myObj(city, "handleViewBanner", ApiClient.baseUrl + "topic/index.html?tid=1");
        Activity web = next(city, WebActivity.class);
        // The plain web screen loads the banner address exactly as given.
        assertEquals(ApiClient.baseUrl + "topic/index.html?tid=1", loaded(web));
    }

    @Test
    public void giftBoxPageHandsTheChosenBoxToTheOrderScreen() throws Exception {
        Stars.register("1990-04-04");
        // An unstarted Activity serves only as the context of the intent that opens the star city
        // directly.
        Activity city = open(H5StarCityActivity.class, new Intent(Robolectric.buildActivity(Activity.class).get(), H5StarCityActivity.class));
        myObj(city, "toBox");
        Activity box = next(city, GiftBoxH5Activity.class);
        assertEquals(WebUrls.getGiftBoxUrl(), loaded(box));

        String chosen = "{\"cost\":9.9,\"gifts\":[{\"type\":1,\"exchangeId\":7,\"img\":\"http://img/box.png\","
                + "\"name\":\"星空杯\",\"number\":1,\"typeName\":\"实物\"}]}";
        // The chosen box goes to the order screen as a GiftBoxBean extra named bean. Its float
        // cost is compared with a 0.001 tolerance.
        myObj(box, "post", chosen);
        Intent order = shadowOf(box).getNextStartedActivity();
        assertEquals(OrderGiftActivityNew.class.getName(), order.getComponent().getClassName());
        GiftBoxBean bean = order.getParcelableExtra("bean");
        assertEquals(9.9f, bean.getCost(), 0.001);
        assertEquals("星空杯", bean.getGifts().get(0).getName());
        // A body the page got wrong opens nothing.
        myObj(box, "post", "not json");
        assertEquals(null, nextName(box));

        // Opened on its order tab, the box shows the orders once the page is ready.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startToOrderTab opens a box screen that, once the page is ready, runs showOrder() in the
        // page instead of loading an address.
        GiftBoxH5Activity.startToOrderTab(from);
        Activity orders = next(from, GiftBoxH5Activity.class);
        myObj(orders, "setLoadingState");
        assertEquals("showOrder()", PostingWebView.of(orders.getWindow().getDecorView()).getLastEvaluatedJavascript());
    }

    @Test
    public void lotteryPageTellsTheAppTheUserSignedIn() throws Exception {
        Stars.register("1990-04-04");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity2(from, LotteryH5Activity.class);
        Activity lottery = next(from, LotteryH5Activity.class);
        assertEquals(WebUrls.getLotteryUrl(), loaded(lottery));

        List<Integer> events = new ArrayList<>();
        RxEventManager profile = new RxEventManager();
        // A fresh RxEventManager records the code of each posted RxEvent. setSigninState must lead
        // to an event with code 2100.
        profile.subscribe("RxEvent", e -> events.add(((RxEvent) e).code));
        myObj(lottery, "setSigninState");
        Stars.until(() -> events.contains(2100));
        // The subscription is dropped before the toolbar tap so it does not outlive the test.
        profile.unsubscribeAll();
        lottery.findViewById(R.id.tbar_rt_layer).performClick();
        // The lottery screen's right toolbar entry opens the exchange records.
        assertEquals(ExchangeRecordActivity.class.getName(), nextName(lottery));
    }

    @Test
    public void campaignPageShowsLikesTakesCommentsAndHearsOfAnUnpaidPayment() throws Exception {
        Stars.register("1990-04-04");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(from, ActiveH5Activity.class)
                .putExtra("ACTIVE_URL", ApiClient.baseUrl + "activity/activity_Info.html?choiceid=1&tid=9&sharetitle=t");
        Activity campaign = open(ActiveH5Activity.class, intent);
        // platform=2 is joined with & because the given address already has a query.
        assertEquals(ApiClient.baseUrl + "activity/activity_Info.html?choiceid=1&tid=9&sharetitle=t&platform=2", loaded(campaign));

        myObj(campaign, "giveLaudDetail", "{\"praiseCount\":3,\"praised\":1,\"commentEnabled\":1}");
        // giveLaudDetail sets the praise count to 3; tapping the praise icon then has the page run
        // getLaudInfo().
        assertEquals("3", ((TextView) campaign.findViewById(R.id.active_praise_num)).getText().toString());
        campaign.findViewById(R.id.active_praise_icon).performClick();
        assertEquals("javascript:getLaudInfo()", loaded(campaign));

        myObj(campaign, "toEntryReply", "{\"userName\":\"小星\",\"userId\":\"100001\"}");
        EditText input = campaign.findViewById(R.id.send_comment_edit);
        // The reply target's userName becomes the input hint, prefixed with @.
        assertEquals("@小星", input.getHint().toString());
        // Under five Chinese characters is too short to send.
        input.setText("一起加油");
        campaign.findViewById(R.id.send_comment_send).performClick();
        // The address is still the praise call, so the short comment never reached the page.
        assertEquals("javascript:getLaudInfo()", loaded(campaign));
        Stars.until(() -> Stars.dialogText(campaign).contains(campaign.getString(R.string.comment_too_short)));
        input.setText("一起加油吧朋友们");
        campaign.findViewById(R.id.send_comment_send).performClick();
        // A long enough comment goes to getEntry as JSON with its content, the target's userId as
        // replyId, and type 1.
        assertEquals("javascript:getEntry('{\"content\":\"一起加油吧朋友们\",\"replyId\":\"100001\",\"type\":1}')", loaded(campaign));
        // A quote in the comment reaches the page's script still escaped for its JSON.
        input.setText("他说\"一起加油\"吧");
        campaign.findViewById(R.id.send_comment_send).performClick();
        // Each quote is expected with two backslashes before it: inside the single-quoted script
        // string they become one, which keeps the quote escaped in the JSON the page parses.
        assertTrue(loaded(campaign).startsWith("javascript:getEntry('{\"content\":\"他说\\\\\"一起加油\\\\\"吧\""));

        // The page asks to pay; the dialog shows what and how much. WeChat makes the order on the
        // server; with no WeChat app here, the page hears that the payment did not go through.
        myObj(campaign, "pay", "活动支持", "9", "1.5", "1");
        Stars.until(() -> Stars.dialogText(campaign).contains("活动支持"));
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog must show the amount 1.5 from the call's arguments alongside its title.
        assertTrue(Stars.texts(pay.getWindow().getDecorView()).contains("1.5"));
        pay.findViewById(R.id.btn_confirm).performClick();
        // The outcome reaches the page as evaluated script rather than a loaded address, so the
        // last evaluated script is polled.
        Stars.until(() -> "payCallback(1)".equals(PostingWebView.of(campaign.getWindow().getDecorView()).getLastEvaluatedJavascript()));
    }

    @Test
    public void sharedAndPlainWebPagesLoadTheirAddress() throws Exception {
        Stars.register("1990-04-04");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = ApiClient.baseUrl + "Hfive_ballotDetails.do?ballotid=1";
        ActivityLauncher.openShareH5(from, url, "投票", "来投一票", null);
        Activity shared = next(from, ShareH5Activity.class);
        // The share screen loads the address unchanged, and its right toolbar entry shows the
        // share panel.
        assertEquals(url, loaded(shared));
        shared.findViewById(R.id.tbar_rt_layer).performClick();
        assertEquals(View.VISIBLE, shared.findViewById(R.id.container_share).getVisibility());

        ActivityLauncher.openWebPage(from, url, true, "投票详情");
        Activity web = next(from, WebActivity.class);
        assertEquals(url, loaded(web));
        // openWebPage also sets the screen title from its last argument.
        assertEquals("投票详情", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void pageBridgeOpensAUserAGiftClaimAndAnImage() throws Exception {
        // The first registration only supplies a second uid for the profile screen to open.
        UserInfoBean other = Stars.register("1991-01-01");
        Stars.register("1990-04-04");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleH5Activity.start(from, ApiClient.baseUrl + "strategy/index.html?platform=2");
        Activity page = next(from, SimpleH5Activity.class);

        myObj(page, "handleViewUserDetail", other.getUid());
        // The user screen opens asynchronously, with the uid passed in the UID extra.
        Stars.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(other.getUid(), user.getStringExtra("UID"));

        // A lottery prize is claimed on the address form of the gift order.
        myObj(page, "handleTransact", "{\"isPhoneRequired\":\"0\",\"type\":1,\"point\":0,\"img\":\"http://img/p.png\","
                + "\"status\":1,\"lotteryNo\":\"L-1\"}");
        Intent claim = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderGiftActivity.class.getName(), claim.getComponent().getClassName());
        // A zero-point prize with a lotteryNo opens the order form with TYPE 200.
        assertEquals(200, claim.getIntExtra("TYPE", 0));
        myObj(page, "handleTransact", "{\"isPhoneRequired\":\"0\",\"type\":1,\"point\":50,\"img\":\"http://img/p.png\",\"status\":1}");
        // The same prize worth 50 points and without a lotteryNo gives TYPE absent or 0.
        assertEquals(0, shadowOf(page).getNextStartedActivity().getIntExtra("TYPE", 0));

        // openImage belongs to a second bridge registered as imagelistner, so page is called with
        // that name; the call must leave a dialog showing.
        page(page, "imagelistner", "openImage", ApiClient.baseUrl + "img/share.png");
        Stars.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
