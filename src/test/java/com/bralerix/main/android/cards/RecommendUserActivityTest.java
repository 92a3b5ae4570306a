/*
 * Robolectric tests for the recommended-users list backed by the test server. A registered user is
 * logged in, the screen is built through a controller, and the tests wait until user cards fill
 * the recycler. The first test follows one card, then checks that the followed user is gone from
 * the server's card list and from the list after a pull-to-refresh. The second test points the
 * client at a host that does not answer so the retry hint shows, then restores the server and
 * retries. The controller field and the server host are both reset after each test.
 */
package com.bralerix.main.android.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.RecommendUserActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.card.UCardStripView;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Recommended users (from the home feed's user cards): the list and following from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserActivityTest {

    /**
     * Set by open; stays null in a test that never opens the screen, which tearDown checks.
     */
    private ActivityController<RecommendUserActivity> controller;

    private static UserInfoBean loginNewUser() {
        String phone = "13960000301";
        // The nickname is built from the phone's last four digits: substring(7) of "13960000301"
        // gives "0301".
        UserInfoBean me = TestServer.register(phone, "荐" + phone.substring(7), 2, "1997-03-02");
        UserSession.getInstance().setUser(me, true);
        return me;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the screen through its normal lifecycle end so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        // Starting the test server again after each test also undoes a changed host, in the same
        // way the retry test does before it retries.
        TestServer.start();
    }

    private RecommendUserActivity open() {
        controller = Robolectric.buildActivity(RecommendUserActivity.class).setup();
        return controller.get();
    }

    /**
     * Only UCardStripView children are kept; any other child of the recycler is skipped.
     */
    private static List<UCardStripView> cards(RecyclerView list) {
        List<UCardStripView> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof UCardStripView) {
                cards.add((UCardStripView) list.getChildAt(i));
            }
        }
        return cards;
    }

    private static String name(UCardStripView card) {
        return ((TextView) card.findViewById(R.id.rank_u_name)).getText().toString();
    }

    @Test
    public void recommendedUsersAreListedAndOneFollowedLeavesTheListOnRefresh() throws Exception {
        UserInfoBean user = loginNewUser();
        RecommendUserActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.com_recycler_view);
        // Cards load asynchronously, so the checks wait for at least one card.
        TestServer.idleUntil(() -> !cards(list).isEmpty());
        for (UCardStripView card : cards(list)) {
            // The logged-in user is never recommended to themselves.
            assertFalse(name(card).equals(user.getNickname()));
        }

        UCardStripView first = cards(list).get(0);
        String followed = name(first);
        View follow = first.findViewById(R.id.rank_u_follow);
        assertFalse(follow.isSelected());
        follow.performClick();
        // The follow button becomes selected only after the follow has been processed, so the test
        // waits for it.
        TestServer.idleUntil(follow::isSelected);
        // Page 1 of the server's user cards no longer contains the followed user.
        for (UserCardBean bean : ApiClient.getBaseRetrofit().create(BallotApi.class)
                .getUserCards(user.getToken(), user.getUid(), 1).toBlocking().first().info) {
            assertFalse(followed.equals(bean.nickname));
        }

        // Dragging down on the refresh layer starts a pull-to-refresh.
        TestServer.drag(activity.findViewById(R.id.com_fresh_layer), 100, 20, 800);
        // Waits until the refreshed list is back and its first card is no longer the followed
        // user.
        TestServer.idleUntil(() -> !cards(list).isEmpty() && !followed.equals(name(cards(list).get(0))));
        for (UCardStripView card : cards(list)) {
            assertFalse(followed.equals(name(card)));
        }
    }

    @Test
    public void aFailedLoadShowsTheRetryHintAndRetryLoadsTheUsers() throws Exception {
        loginNewUser();
        // Points the client at a host where nothing answers, so the first load fails.
        ApiClient.setServerHost("127.0.0.1:1");
        RecommendUserActivity activity = open();
        View hint = activity.findViewById(R.id.net_hint_layer);
        TestServer.idleUntil(hint::isShown);

        // The real server is back before the retry tap.
        TestServer.start();
        activity.findViewById(R.id.no_net_img).performClick();
        RecyclerView list = activity.findViewById(R.id.com_recycler_view);
        TestServer.idleUntil(() -> !cards(list).isEmpty());
        // After a successful retry the error layer is hidden and the cards offer a follow button
        // again.
        assertFalse(activity.findViewById(R.id.net_error_layer).isShown());
        assertTrue(cards(list).get(0).findViewById(R.id.rank_u_follow).isShown());
    }
}
