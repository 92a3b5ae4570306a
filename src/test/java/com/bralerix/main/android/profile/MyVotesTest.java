/*
 * Checks the "my votes" screen end to end. A newly registered user creates a ballot through
 * BallotApi, votes for its first option, comments on it and collects it. The test then opens
 * MyPiaoActivity and visits each of the four pager tabs in turn. A tab passes only once its list
 * shows the expected text, so a missing row shows up as idleUntil never being satisfied rather
 * than as a failed assertion.
 */
package com.bralerix.main.android.profile;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.MyPiaoActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 40: my votes — joined, commented, created and collected, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class MyVotesTest {

    @Test
    public void myVotesListTheBallotsIJoinedCommentedCreatedAndCollected() throws Exception {
        TestServer.start();
        Users.User me = Users.register("我的票");
        BallotApi api = ApiClient.getAppRetrofit().create(BallotApi.class);
        // Taking the phone number from index 7 onward ties the title to this user, so the text
        // match in the tabs looks for this ballot.
        String title = "周末去哪" + me.phone.substring(7);
        String ballotId = api.createBallot(me.uid, "1", title, "", "", "", 0, "爬山---1piao看电影", "", "0,0",
                "", "", UserSession.token).toBlocking().first().getBallotid();
        // The first answer the server lists for the new ballot is the one voted for. joinBallot's
        // err_code of 0 is checked so the tab checks are not waiting on a vote that failed.
        OptionBean first = api.fetchBallotAnswers(ballotId, UserSession.token).toBlocking().first().getInfo().get(0);
        assertEquals(0, api.joinBallot(ballotId, first.getId(), me.uid, UserSession.token, 1).toBlocking().first().err_code);
        String comment = "我选爬山" + me.phone.substring(7);
        api.joinComment(ballotId, me.uid, UserSession.token, comment).toBlocking().first();
        api.collectBallot(ballotId, UserSession.token, me.uid, 1).toBlocking().first();

        MyPiaoActivity page = Robolectric.buildActivity(MyPiaoActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.pager_mypiao);
        // Four pages, matching the four entries of expected and the loop bound below.
        assertEquals(4, pager.getAdapter().getCount());
        // Joined, commented, created, collected: each tab loads when shown; the comment tab shows
        // my comment, the others the ballot's title.
        String[] expected = {title, comment, title, title};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            final int tab = i;
            TestServer.idleUntil(() -> {
                // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>", so
                // this finds the fragment for the current tab once the pager has created it.
                Fragment f = page.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager_mypiao + ":" + tab);
                // On an early poll the fragment or its view may not exist yet; null then means
                // "not ready", and the lambda returns false to keep waiting.
                RecyclerView list = f == null || f.getView() == null ? null
                        : (RecyclerView) f.getView().findViewById(R.id.recyclerview_frag_list_general);
                if (list == null || list.getAdapter() == null) return false;
                // Every row is scanned because the match may not be in row 0; rows for which
                // Ui.row gives null are skipped.
                for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                    View row = Ui.row(list, p);
                    if (row != null && Ui.texts(row).contains(expected[tab])) return true;
                }
                return false;
            });
        }
    }
}
