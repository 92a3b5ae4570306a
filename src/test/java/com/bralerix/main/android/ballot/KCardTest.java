/*
 * Tests the knowledge card behind a seeded ballot whose kid is set, found with
 * Fixtures.kcardBallot. Voting makes the pull tip visible. Tapping the tip launches KCardActivity,
 * whose WebView content is read through its Robolectric shadow, and a comment is then posted from
 * the card. The second test reopens the ballot to show that the tip returns until the card has
 * been opened.
 */
package com.bralerix.main.android.ballot;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.KCardActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.CommentItemBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge card behind a ballot: reached after voting, read, commented; the unread-card tip. */
@RunWith(RobolectricTestRunner.class)
public class KCardTest {

    @After
    public void closeScreens() {
        Fixtures.closeAll();
    }

    private static SVoteDetailActivity open(String ballotId) throws Exception {
        SVoteDetailActivity a = Fixtures.openBallot(ballotId, 0, SVoteDetailActivity.class);
        // The seeded title is not known here, so any non-empty title counts as the detail being
        // loaded.
        TestServer.idleUntil(() -> Fixtures.text(a, R.id.svote_head_title).length() > 0);
        return a;
    }

    private static void voteFirstOption(SVoteDetailActivity a) {
        ViewGroup choices = a.findViewById(R.id.hotdetail_choice);
        // Taps the zoom-out button of child 1, which casts the vote as on the hot screen.
        choices.getChildAt(1).findViewById(R.id.svote_text_zoom_out_btn).performClick();
    }

    private static boolean tipShown(SVoteDetailActivity a) {
        return a.findViewById(R.id.svote_pull_tip).getVisibility() == View.VISIBLE;
    }

    @Test
    public void votingLeadsToTheCardWhichIsReadAndCommented() throws Exception {
        Fixtures.user("13930000301");
        String id = Fixtures.kcardBallot();
        SVoteDetailActivity a = open(id);
        // Before voting, the tip must be hidden.
        assertFalse(tipShown(a));

        voteFirstOption(a);
        // waitFor is used rather than idleUntil because it also moves the looper clock on, for
        // animations and posted delays.
        Fixtures.waitFor(() -> tipShown(a));
        a.findViewById(R.id.svote_pull_tip).performClick();
        KCardActivity card = Fixtures.next(a, KCardActivity.class);
        ViewGroup cardView = card.findViewById(R.id.svote_knowledge);
        // The card is drawn by a WebView, the first child. The shadow records the last loadData
        // call, so the wait ends once the card's HTML has been handed over.
        WebView web = (WebView) cardView.getChildAt(0);
        Fixtures.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("心理学"));

        card.findViewById(R.id.svote_bottom_write).performClick();
        ((EditText) card.findViewById(R.id.send_comment_edit)).setText("原来时间感是这样来的");
        card.findViewById(R.id.send_comment_send).performClick();
        TestServer.idleUntil(() -> Fixtures.texts(card.findViewById(R.id.svote_comment)).contains("原来时间感是这样来的"));
        // Index 0 of page 1 is read as the newest comment, the one just posted.
        CommentItemBean latest = Fixtures.baseApi().listComments(UserSession.token, UserSession.uid, id, 1, 20)
                .toBlocking().first().result.get(0);
        assertEquals("原来时间感是这样来的", latest.comment.getContent());
    }

    @Test
    public void theTipComesBackUntilTheCardHasBeenRead() throws Exception {
        Fixtures.user("13930000302");
        String id = Fixtures.kcardBallot();
        SVoteDetailActivity first = open(id);
        voteFirstOption(first);
        Fixtures.waitFor(() -> tipShown(first));
        // finish alone ends the first screen; closeAll still calls pause, stop and destroy, and
        // ignores a refusal.
        first.finish();

        SVoteDetailActivity again = open(id);
        Fixtures.waitFor(() -> tipShown(again));
        again.findViewById(R.id.svote_pull_tip).performClick();
        Fixtures.next(again, KCardActivity.class);
        // Starting the card screen and running it for 300 ms is what the next open of the ballot
        // must count as read.
        Fixtures.settle(300);

        SVoteDetailActivity afterReading = open(id);
        // The tip should stay hidden, so there is nothing to wait for. A full second gives the
        // screen time to load before the check.
        Fixtures.settle(1000);
        assertFalse(tipShown(afterReading));
    }
}
