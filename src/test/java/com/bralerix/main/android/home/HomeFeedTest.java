/*
 * Drives the home screen's three feeds in Robolectric against the test server. Each test makes a
 * phone user the session user through Home, seeds ballots or an exchange order over the app's own
 * API clients, and then builds HomePageActivity. It then waits in TestServer.idleUntil until a
 * feed's adapter fills. list finds a page's RecyclerView under the home fragment, allTexts scrolls
 * it to collect row texts, and selectTab, findText and tap act as the user's taps. Each test uses
 * its own phone number, so users and ballots from other tests in the same JVM do not collide with
 * its assertions.
 */
package com.bralerix.main.android.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.activity.PlayStarMainActivity;
import com.bralerix.main.android.activity.RecommendUserActivity;
import com.bralerix.main.android.activity.UserDetailActivity;
import com.bralerix.main.android.activity.h5.ActiveH5Activity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.ActivityBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.fragment.HomePageFragment;
import com.bralerix.main.android.fragment.HomePageHotFragment;
import com.bralerix.main.android.fragment.HomePageTopicFragment;
import com.bralerix.main.android.fragment.HomePageVoteFragment;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.GoodsService;
import com.bralerix.main.android.util.cache.AppPrefs;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13–15: the three home feeds, pull-to-refresh, load-more, and the cards opening their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Two lookups: the first HomePageFragment among the activity's fragments, then the first of
     * its child fragments that is an instance of page. Optional.get throws NoSuchElementException
     * if either is not attached yet, and the page's view must already exist for findViewById.
     */
    private static RecyclerView list(HomePageActivity home, Class<? extends Fragment> page) {
        Fragment homeTab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get();
        Fragment f = homeTab.getChildFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().get();
        return (RecyclerView) f.getView().findViewById(R.id.recyclerview_homepage_child);
    }

    /** Texts of every row of the list, scrolling through it. */
    private static List<String> allTexts(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        // getItemCount is read again on every pass, so rows appended by a load-more while
        // scrolling are still visited.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            // a reload may shorten the list meanwhile
            TestServer.idleUntil(() -> position >= list.getAdapter().getItemCount()
                    || list.findViewHolderForAdapterPosition(position) != null);
            // The holder can still be null when a reload shrank the list below i; that position
            // then adds no texts.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                out.addAll(Home.texts(holder.itemView));
            }
        }
        // Scrolling back to the top leaves the list where later drags and row lookups expect to
        // start.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static HomePageActivity openHome() throws Exception {
        // setup() runs the whole create-start-resume-visible sequence, so the fragments and their
        // lists exist on return.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class))
                .setup().get();
        RecyclerView topics = list(home, HomePageTopicFragment.class);
        // Returns only once the topic adapter reports at least three rows.
        TestServer.idleUntil(() -> topics.getAdapter().getItemCount() > 2);
        return home;
    }

    @Test
    public void topicFeedShowsBannerTopicsLotteryNoticeAndActivitySwitch() throws Exception {
        UserInfoBean winner = Home.user("13920000001");
        Map<String, String> order = new HashMap<>();
        order.put("uid", UserSession.uid);
        order.put("token", UserSession.token);
        order.put("goodID", "5");
        // Exchanging goods 5 as this user gives the marquee notice a recent exchange, which the
        // assertion below expects to name the user's nickname.
        ApiClient.getBaseRetrofit().create(GoodsService.class).exchangeGoods(order).toBlocking().first();
        String id = Home.ballot("首页新话题");

        HomePageActivity home = openHome();
        RecyclerView topics = list(home, HomePageTopicFragment.class);
        // The marquee is read only after vg_ad turns visible, so its text has been filled in.
        TestServer.idleUntil(() -> home.findViewById(R.id.vg_ad).getVisibility() == View.VISIBLE);
        String notice = ((TextView) home.findViewById(R.id.marqueeView)).getText().toString();
        assertTrue(notice, notice.contains("恭喜 " + winner.getNickname() + " 兑换了 星座徽章"));

        List<String> texts = allTexts(topics);
        assertTrue(texts.toString(), texts.contains("星光活动进行中"));
        assertTrue(texts.toString(), texts.contains("首页新话题"));
        // Loading the feed stores an ActivityBean in AppPrefs under ACTIVITY_INVITE_TEST, and its
        // code must be 001.
        assertEquals("001", AppPrefs.loadJson("ACTIVITY_INVITE_TEST", ActivityBean.class).getCode());

        tap(Home.row(topics, "首页新话题"));
        Intent next = Home.nextScreen(home);
        assertEquals(SVoteDetailActivity.class.getName(), next.getComponent().getClassName());
        // The BALLOT_ID extra must carry the id that createBallot returned when the ballot was
        // seeded.
        assertEquals(id, next.getStringExtra("BALLOT_ID"));
    }

    @Test
    public void pullDownOrHomeTapRefreshesTopicsAndScrollingToTheEndLoadsMore() throws Exception {
        Home.user("13920000002");
        // Twelve new votes: the feed's first page (ten) holds the newest, the second the two oldest.
        for (int i = 0; i < 12; i++) {
            Home.ballot("分页投票" + i);
        }
        HomePageActivity home = openHome();
        RecyclerView topics = list(home, HomePageTopicFragment.class);
        List<String> first = allTexts(topics);
        assertTrue(first.toString(), first.contains("分页投票11"));
        // contains compares whole strings, so 分页投票11 on the first page does not satisfy a check
        // for 分页投票1.
        assertFalse(first.contains("分页投票1"));

        int rows = topics.getAdapter().getItemCount();
        // Four rows before the end keeps the last rows on screen, so the following drag reaches
        // the list's end and asks for the next page.
        topics.scrollToPosition(rows - 4);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.drag(topics, 100, 300, 100);
        TestServer.idleUntil(() -> {
            // Each check moves the main looper 100 ms ahead, so delayed load-more work can run;
            // the loop ends once the adapter has grown past rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return topics.getAdapter().getItemCount() > rows;
        });
        List<String> more = allTexts(topics);
        assertTrue(more.toString(), more.contains("分页投票1") && more.contains("分页投票0"));

        Home.ballot("下拉出现的新投票");
        // The list's parent is the pull-to-refresh view, and the pull is dragged on it.
        View refresh = (View) topics.getParent();
        // The observer is registered after load-more and before the pull, so the count starts from
        // zero here.
        int[] reloads = reloads(topics);
        // Pulled from the cards below the banner (a touch on the banner belongs to the banner).
        TestServer.drag(refresh, 100, 250, 1000);
        TestServer.idleUntil(() -> reloads[0] > 0);
        assertTrue(allTexts(topics).contains("下拉出现的新投票"));

        // Tapping the home tab again, on home, reloads the page shown.
        Home.ballot("再点首页出现的新投票");
        // The count after the pull is kept, so only a reload caused by the home-tab tap can pass
        // the next wait.
        int pulled = reloads[0];
        home.findViewById(R.id.bottom_home_layer).performClick();
        TestServer.idleUntil(() -> reloads[0] > pulled);
        assertTrue(allTexts(topics).contains("再点首页出现的新投票"));
    }

    /** Counts the list's reloads: each one replaces the adapter's rows. */
    private static int[] reloads(RecyclerView list) {
        // A one-element array lets the anonymous observer increment a value that the caller still
        // holds.
        int[] count = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is counted; range notifications such as onItemRangeInserted leave
                // the count unchanged.
                count[0]++;
            }
        });
        return count;
    }

    @Test
    public void withNoServerEachPageKeepsItsRetryHintAndTheHintReloadsThePage() throws Exception {
        Home.user("13920000006");
        Home.ballot("重试后出现的投票");
        // The test server's address is kept for the forwarding server started later on the closed
        // port.
        String server = TestServer.start().baseUrl();
        int closed;
        // Port 0 asks for any free port; leaving the try closes the socket, so connections to that
        // port are refused until something binds it again.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ApiClient.setServerHost("127.0.0.1:" + closed);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // null marks the topic page, which shows when home opens, so no tab is tapped for it.
        String[] tabs = {null, "热议", "玩家秀"};
        List<Class<? extends Fragment>> pages = Arrays.asList(
                HomePageTopicFragment.class, HomePageHotFragment.class, HomePageVoteFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                selectTab(home, tabs[i]);
            }
            // The page root is the list's grandparent (past the refresh view), and it holds the
            // network hint.
            View page = (View) list(home, pages.get(i)).getParent().getParent();
            View hint = page.findViewById(R.id.net_hint_layer);
            TestServer.idleUntil(hint::isShown);
            // The loading's delayed end leaves the hint shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(tabs[i], hint.isShown());
        }

        // The address answers again (passing requests on to the server stand-in); the hint reloads.
        HttpServer back = HttpServer.create(new InetSocketAddress("127.0.0.1", closed), 0);
        back.createContext("/", exchange -> {
            // Each request is forwarded with only its URI and method; the request body and headers
            // are not sent on.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + server + exchange.getRequestURI()).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            byte[] answer = readAll(c.getInputStream());
            exchange.getResponseHeaders().set("Content-Type", c.getContentType());
            // The status code and exact body length come from the test server's answer, so the app
            // sees the same response it would get directly.
            exchange.sendResponseHeaders(c.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        back.start();
        try {
            selectTab(home, "话题");
            RecyclerView topics = list(home, HomePageTopicFragment.class);
            ((View) topics.getParent().getParent()).findViewById(R.id.no_net_hint).performClick();
            TestServer.idleUntil(() -> topics.getAdapter().getItemCount() > 2);
            assertTrue(allTexts(topics).contains("重试后出现的投票"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            back.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; each chunk is copied as
        // read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The home pager's tab with that title, as the user taps it. */
    private static void selectTab(HomePageActivity home, String title) {
        View indicator = home.findViewById(R.id.magicindicator);
        // findText returns null when no tab has that exact title, and the click then throws a
        // NullPointerException.
        findText(indicator, title).performClick();
        // Idling the looper lets the pager and the page switch settle before the caller looks up
        // the page's list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View root, String text) {
        // Depth-first in child order, so the first TextView whose whole text matches is returned,
        // even if a later one matches too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The debounced card listeners take one tap a second. */
    private static void tap(View v) throws InterruptedException {
        // 1100 ms is just over the one-second window, so a tap right after an earlier one in the
        // same test is still accepted.
        Thread.sleep(1100);
        v.performClick();
    }

    @Test
    public void hotTabListsHotVotesAndOpensTheHotDetail() throws Exception {
        Home.user("13920000003");
        HomePageActivity home = openHome();
        selectTab(home, "热议");
        RecyclerView hot = list(home, HomePageHotFragment.class);
        // Waits for the hot list's first rows before searching it for the card.
        TestServer.idleUntil(() -> hot.getAdapter().getItemCount() > 0);
        View card = Home.row(hot, "网友热议：年轻人该不该存钱？");
        assertTrue(Home.texts(card).contains("热点话题"));
        tap(card);
        Intent next = Home.nextScreen(home);
        assertEquals(HotDetailActivity.class.getName(), next.getComponent().getClassName());
        // Building the detail screen from the captured intent checks that the intent alone carries
        // enough for it to load.
        Activity detail = Robolectric.buildActivity(HotDetailActivity.class, next).setup().get();
        // The hot ballot's three options arrive from the server.
        TestServer.idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.hotdetail_choice)).getChildCount() >= 3);
    }

    @Test
    public void playerTabListsOlderVotesAndCardsOpenBallotAndAuthor() throws Exception {
        UserInfoBean author = Home.user("13920000004");
        String id = Home.ballot("玩家秀里的投票");
        HomePageActivity home = openHome();
        selectTab(home, "玩家秀");
        RecyclerView votes = list(home, HomePageVoteFragment.class);
        TestServer.idleUntil(() -> votes.getAdapter().getItemCount() > 0);
        View card = Home.row(votes, "玩家秀里的投票");
        tap(card);
        Intent next = Home.nextScreen(home);
        assertEquals(SVoteDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("BALLOT_ID"));

        // The author name inside the same card has its own listener and opens the author's
        // profile.
        tap(card.findViewById(R.id.txt_small_d_card_name));
        Intent user = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        // The UID extra must match the uid of the user who created the ballot.
        assertEquals(author.getUid(), user.getStringExtra("UID"));
    }

    @Test
    public void topicCardsOpenTheScreensTheyName() throws Exception {
        Home.user("13920000005");
        HomePageActivity home = openHome();
        RecyclerView topics = list(home, HomePageTopicFragment.class);
        Application app = home.getApplication();

        // The banner's activity page.
        View banner = topics.findViewHolderForAdapterPosition(0).itemView;
        View activity = findText(banner, "星光活动进行中");
        // The tap goes to the text's parent, the view expected to hold the click listener.
        tap((View) activity.getParent());
        Intent page = Home.nextScreen(home);
        assertEquals(ActiveH5Activity.class.getName(), page.getComponent().getClassName());
        // Only the path part of ACTIVE_URL is checked, not the host.
        assertTrue(page.getStringExtra("ACTIVE_URL").contains("activity/activity_Info.html"));

        // The big card's author, the personality test's entrance, all recommended users.
        View big = Home.row(topics, "星球测试") ;
        tap(big.findViewById(R.id.vg_test_entrance));
        assertEquals(PlayStarMainActivity.class.getName(), Home.nextScreen(home).getComponent().getClassName());

        View bigVote = null;
        // A big vote card has a user head but no test entrance, which sets it apart from the
        // personality-test card; the loop stops at the first one.
        for (int i = 0; i < topics.getAdapter().getItemCount() && bigVote == null; i++) {
            topics.scrollToPosition(i);
            int position = i;
            TestServer.idleUntil(() -> topics.findViewHolderForAdapterPosition(position) != null);
            View row = topics.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(R.id.img_big_bd_user_head) != null && row.findViewById(R.id.vg_test_entrance) == null) {
                bigVote = row;
            }
        }
        tap(bigVote.findViewById(R.id.img_big_bd_user_head));
        Intent author = shadowOf(app).getNextStartedActivity();
        assertTrue(author.getComponent().getClassName().endsWith("UserDetailActivity"));

        View users = null;
        for (int i = 0; i < topics.getAdapter().getItemCount() && users == null; i++) {
            topics.scrollToPosition(i);
            int position = i;
            TestServer.idleUntil(() -> topics.findViewHolderForAdapterPosition(position) != null);
            // The loop stops at the first row that contains the view-all link.
            users = topics.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_toall);
        }
        users.performClick();
        assertEquals(RecommendUserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
