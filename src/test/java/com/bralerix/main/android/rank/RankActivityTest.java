/*
 * Robolectric tests of RankActivity against TestServer, each logging in a newly registered user
 * and reading the vote and user rankings straight from RankingApi as the order the screen must
 * show. The activity's ViewPager holds the vote list on page 0 and the user list on page 1; list
 * finds either page's RecyclerView, and the tests wait on TestServer.idleUntil for rows to bind
 * before tapping. Follow state is checked both on the follow view's selected state and through
 * rankedUser's fresh server read.
 */
package com.bralerix.main.android.rank;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.activity.MultiTestDetailActivity;
import com.bralerix.main.android.activity.RankActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.card.UCardStripView;
import com.bralerix.main.android.customview.rank.RankUserHeadItemView;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.RankingApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rankings (HomePageFragment menu, item 1): the vote and user rankings and following from them.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /**
     * The activity of the current test, null until open runs; open replaces it, so only the last
     * opened activity is torn down.
     */
    private ActivityController<RankActivity> controller;

    /** A new phone user, registered once per run, logged in as the app keeps its session. */
    static UserInfoBean loginNewUser(String phone) {
        // The nickname is "榜" plus the phone's digits from index 7 on, e.g. 13960000101 gives
        // "榜0101".
        UserInfoBean user = TestServer.register(phone, "榜" + phone.substring(7), 1, "1996-05-01");
        UserSession.getInstance().setUser(user, true);
        return user;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Skipped when the test opened no activity.
            controller.pause().stop().destroy();
        }
        TestServer.start();
    }

    private RankActivity open() {
        // setup takes the activity to resumed, which starts the ranking loads the tests wait on.
        controller = Robolectric.buildActivity(RankActivity.class).setup();
        return controller.get();
    }

    private static RecyclerView list(RankActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.rank_viewpager);
        // Takes the pager child at that index as the page, so 0 is the vote page and 1 the user
        // page; both must already be attached.
        return pager.getChildAt(page).findViewById(R.id.com_recycler_view);
    }

    private static <T extends View> T firstChild(ViewGroup parent, Class<T> type) {
        // Looks at direct children only and returns the first of that type, or null, which the
        // tests use as a wait condition until a strip row is bound.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    private static UserCardBean rankedUser(UserInfoBean viewer, String uid) {
        // Fetches the ranking afresh as the viewer, so isConcern reflects the server's follow
        // state after a tap rather than what the screen shows.
        for (UserCardBean bean : ApiClient.getBaseRetrofit().create(RankingApi.class)
                .getUserRanking(viewer.getToken(), viewer.getUid()).toBlocking().first().info) {
            if (uid.equals(bean.uid)) {
                return bean;
            }
        }
        throw new AssertionError("user " + uid + " is not ranked");
    }

    /**
     * Compares the screen with the server's order: the top vote's title, the first user in the
     * head, and the first strip row, which must show rank "4" with the fourth user, then follows
     * that user from the row.
     */
    @Test
    public void rankingsShowTheServerOrderAndFollowFromTheList() throws Exception {
        UserInfoBean me = loginNewUser("13960000101");
        List<VoteCardBean> votes = ApiClient.getBaseRetrofit().create(RankingApi.class)
                .getBallotRanking(me.getToken(), me.getUid()).toBlocking().first().info;
        List<UserCardBean> ranked = ApiClient.getBaseRetrofit().create(RankingApi.class)
                .getUserRanking(me.getToken(), me.getUid()).toBlocking().first().info;

        RankActivity activity = open();
        RecyclerView voteList = list(activity, 0);
        RecyclerView userList = list(activity, 1);
        TestServer.idleUntil(() -> voteList.getChildCount() > 0 && firstChild(userList, UCardStripView.class) != null);

        TextView topVote = voteList.findViewById(R.id.vote_card_title);
        assertEquals(votes.get(0).getBallot().getHead(), topVote.getText().toString());
        View head = userList.findViewById(R.id.layout_rank_u_head_first);
        assertEquals(ranked.get(0).nickname,
                ((TextView) head.findViewById(R.id.rank_u_head_name)).getText().toString());
        // The strip list starts at the fourth user.
        UCardStripView fourth = firstChild(userList, UCardStripView.class);
        // Ranks 1 to 3 sit in the head views, so ranked index 3 is the user the first strip row
        // shows.
        assertEquals("4", ((TextView) fourth.findViewById(R.id.rank_u_rank_txt)).getText().toString());
        assertEquals(ranked.get(3).nickname, ((TextView) fourth.findViewById(R.id.rank_u_name)).getText().toString());

        View follow = fourth.findViewById(R.id.rank_u_follow);
        assertFalse(follow.isSelected());
        follow.performClick();
        TestServer.idleUntil(() -> firstChild(userList, UCardStripView.class).findViewById(R.id.rank_u_follow).isSelected());
        assertEquals(1, rankedUser(me, ranked.get(3).uid).isConcern);
    }

    /**
     * A tap on the top vote opens HotDetailActivity when its ballot type is 2 and
     * MultiTestDetailActivity otherwise, passing the tid as BALLOT_ID; a tap on its author's name
     * opens the user screen with the author as UID.
     */
    @Test
    public void aRankedVoteOpensItsScreenAndBackOnTheRankingItsAuthorOpensTheProfile() throws Exception {
        UserInfoBean me = loginNewUser("13960000103");
        VoteCardBean top = ApiClient.getBaseRetrofit().create(RankingApi.class)
                .getBallotRanking(me.getToken(), me.getUid()).toBlocking().first().info.get(0);
        RankActivity activity = open();
        RecyclerView voteList = list(activity, 0);
        TestServer.idleUntil(() -> voteList.getChildCount() > 0);

        voteList.getChildAt(0).performClick();
        Intent ballot = shadowOf(activity).getNextStartedActivity();
        assertEquals(top.getBallotType() == 2 ? HotDetailActivity.class.getName() : MultiTestDetailActivity.class.getName(),
                ballot.getComponent().getClassName());
        assertEquals(top.getBallot().getTid(), ballot.getStringExtra("BALLOT_ID"));

        // Pauses and resumes the activity to bring it back after the ballot screen; the sleep then
        // lets more than a second of wall time pass before the next tap.
        controller.pause().resume();
        Thread.sleep(1100);
        voteList.getChildAt(0).findViewById(R.id.vote_card_username).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertTrue(author.getComponent().getClassName().endsWith("UserDetailActivity"));
        assertEquals(top.getBallot().getFromuser(), author.getStringExtra("UID"));
    }

    /**
     * Following the top user raises the count in rank_u_head_hot by one and unfollowing restores
     * it: with 12 shown it goes to 13 and back to 12, while the server reports isConcern 1, then
     * -1.
     */
    @Test
    public void followingATopUserRaisesItsShownCountAndATapMoreUnfollows() throws Exception {
        UserInfoBean me = loginNewUser("13960000102");
        RankActivity activity = open();
        RecyclerView userList = list(activity, 1);
        TestServer.idleUntil(() -> userList.findViewById(R.id.layout_rank_u_head_first) != null);
        RankUserHeadItemView first = userList.findViewById(R.id.layout_rank_u_head_first);
        TextView hot = first.findViewById(R.id.rank_u_head_hot);
        View follow = first.findViewById(R.id.rank_u_head_follow);
        String uid = ApiClient.getBaseRetrofit().create(RankingApi.class)
                .getUserRanking(me.getToken(), me.getUid()).toBlocking().first().info.get(0).uid;
        // The count shown before any tap is the baseline and must parse as an integer.
        int fans = Integer.parseInt(hot.getText().toString());

        follow.performClick();
        TestServer.idleUntil(() -> follow.isSelected() && hot.getText().toString().equals(String.valueOf(fans + 1)));
        assertEquals(1, rankedUser(me, uid).isConcern);

        follow.performClick();
        TestServer.idleUntil(() -> !follow.isSelected() && hot.getText().toString().equals(String.valueOf(fans)));
        assertEquals(-1, rankedUser(me, uid).isConcern);
    }

    /**
     * With ApiClient pointed at loopback port 1 the first load fails and the retry layer shows;
     * after TestServer.start(), a tap on no_net_hint reloads and fills the vote list with the
     * error layer hidden.
     */
    @Test
    public void aFailedLoadShowsTheRetryHintAndRetryLoadsTheRanking() throws Exception {
        loginNewUser("13960000101");
        ApiClient.setServerHost("127.0.0.1:1");
        RankActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.rank_viewpager);
        View votePage = pager.getChildAt(0);
        View hint = votePage.findViewById(R.id.net_hint_layer);
        TestServer.idleUntil(() -> hint.isShown());

        // Started before the retry tap, as the reload is expected to reach the test server.
        TestServer.start();
        votePage.findViewById(R.id.no_net_hint).performClick();
        RecyclerView voteList = list(activity, 0);
        TestServer.idleUntil(() -> voteList.getChildCount() > 0 && !votePage.findViewById(R.id.net_error_layer).isShown());
        assertTrue(voteList.findViewById(R.id.vote_card_title) != null);
    }
}
