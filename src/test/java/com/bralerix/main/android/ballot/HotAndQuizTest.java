/*
 * Tests for the hot detail screen (opened with type 2) and the quiz screen (type 1), each reached
 * through Fixtures.openBallot. Both use seeded ballots that Fixtures finds through the app's
 * lists. Small helpers read server state: vote counts per option, the session user's isAnswer
 * value, and a comment looked up by its text. commentLikeReplyDelete runs one comment flow on
 * either screen. It relies on both screens sharing the comment_list, bottom_write, send_comment
 * and comment_item_func views.
 */
package com.bralerix.main.android.ballot;

import android.app.Activity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.FunnyActivity;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.OptionBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hot (crawled) ballot and the quiz ballot: vote or answer, see the result, comment. */
@RunWith(RobolectricTestRunner.class)
public class HotAndQuizTest {

    @After
    public void closeScreens() {
        Fixtures.closeAll();
    }

    /**
     * Matches options by their content text and throws if none matches, so a changed seed fails
     * with the option's name.
     */
    private static int votes(String ballotId, String option) {
        for (OptionBean o : Fixtures.api().fetchBallotAnswers(ballotId, UserSession.token).toBlocking().first().getInfo()) {
            if (option.equals(o.getChoicecontent())) return o.getCountNum();
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * The no-choice test expects -1 when nothing was sent. The answer test expects a value above 1
     * afterwards.
     */
    private static long answer(String ballotId) {
        return Fixtures.api().getNewBallotDetails(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info.isAnswer;
    }

    /**
     * Searches page 1 (20 comments) by text, because seeded ballots may already carry other
     * comments. Returns null when no comment matches, which is what a delete should leave.
     */
    private static CommentItemBean onServer(String ballotId, String text) {
        for (CommentItemBean c : Fixtures.baseApi().listComments(UserSession.token, UserSession.uid, ballotId, 1, 20)
                .toBlocking().first().result) {
            if (text.equals(c.comment.getContent())) return c;
        }
        return null;
    }

    /** The comment row showing the given text, or null (also while the list is hidden). */
    private static View row(RecyclerView list, String text) {
        // isShown also checks ancestors, so a list inside a hidden container yields null as if no
        // row matched.
        if (!list.isShown()) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children currently laid out are searched; a row outside them is not found.
            if (text.equals(Fixtures.text(row, R.id.txt_comment_content))) return row;
        }
        return null;
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.send_comment_edit)).setText(text);
        // Sends to whatever target the input holds: a new comment after bottom_write, a reply
        // after the menu's entry 1.
        a.findViewById(R.id.send_comment_send).performClick();
    }

    /** Posts a comment from the bottom bar, likes it, replies to it and deletes it, checking the server each time. */
    private static void commentLikeReplyDelete(Activity a, String ballotId, String text, String reply) throws Exception {
        // The row is looked up by text again at every step rather than kept, so each step acts on
        // the view showing the comment at that moment.
        RecyclerView list = a.findViewById(R.id.comment_list);
        a.findViewById(R.id.bottom_write).performClick();
        type(a, text);
        TestServer.idleUntil(() -> row(list, text) != null);
        assertNotNull(onServer(ballotId, text));

        row(list, text).findViewById(R.id.img_comment_good).performClick();
        // Liking moves the count to 1 on screen and perfect to 1 on the server.
        TestServer.idleUntil(() -> "1".equals(Fixtures.text(row(list, text), R.id.txt_comment_good)));
        assertEquals(1, onServer(ballotId, text).comment.getPerfect());

        row(list, text).performClick();
        FucView menu = a.findViewById(R.id.comment_item_func);
        // On one's own comment, entry 1 is reply and entry 0 is delete.
        menu.getIconView(1).performClick();
        type(a, reply);
        TestServer.idleUntil(() -> Fixtures.texts(row(list, text)).contains(reply));
        assertEquals(reply, onServer(ballotId, text).reply.get(0).replycontent);

        row(list, text).performClick();
        menu.getIconView(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_sure).performClick();
        // The wait ends once no bound row shows the text, and the server must then return null for
        // it.
        TestServer.idleUntil(() -> row(list, text) == null);
        assertNull(onServer(ballotId, text));
    }

    @Test
    public void hotBallotTakesAVoteAndComments() throws Exception {
        Fixtures.user("13930000401");
        String id = Fixtures.hotBallot();
        // Records the count first, because the seeded hot ballot may already have votes. If before
        // is 10, the check expects 11.
        int before = votes(id, "及时行乐");
        HotDetailActivity a = Fixtures.openBallot(id, 2, HotDetailActivity.class);
        ViewGroup choices = a.findViewById(R.id.hotdetail_choice);
        // More than three children means the options have been filled from the server. Child 2 is
        // the option checked by its text.
        TestServer.idleUntil(() -> choices.getChildCount() > 3);
        View option = choices.getChildAt(2);
        assertEquals("及时行乐", Fixtures.text(option, R.id.svote_txt_choice_content));

        option.findViewById(R.id.svote_text_zoom_out_btn).performClick();
        // The result layer becoming shown on child 1 signals that results are displayed after the
        // vote.
        TestServer.idleUntil(() -> choices.getChildAt(1).findViewById(R.id.svote_txt_vote_result_layer).isShown());
        assertEquals(before + 1, votes(id, "及时行乐"));

        commentLikeReplyDelete(a, id, "年轻人还是要存点钱的", "存钱也要有计划才行");
    }

    @Test
    public void markingSomeoneElsesHotCommentNotGoodCountsOnce() throws Exception {
        Fixtures.user("13930000404");
        String id = Fixtures.hotBallot();
        // Another user posts the comment, so the session user's menu offers not-good in place of
        // delete.
        Fixtures.baseApi().joinComment(id, UserSession.uid, UserSession.token, "别人写的一条热门评论").toBlocking().first();
        Fixtures.user("13930000405");
        HotDetailActivity a = Fixtures.openBallot(id, 2, HotDetailActivity.class);
        RecyclerView list = a.findViewById(R.id.comment_list);
        TestServer.idleUntil(() -> row(list, "别人写的一条热门评论") != null);

        row(list, "别人写的一条热门评论").performClick();
        FucView menu = a.findViewById(R.id.comment_item_func);
        assertEquals(a.getString(R.string.not_good), Fixtures.texts(menu).get(1));
        menu.getIconView(1).performClick();
        // A GONE menu only shows the tap was handled. settle then gives the request time before
        // imperfect is checked to be exactly 1.
        TestServer.idleUntil(() -> menu.getVisibility() == View.GONE);
        Fixtures.settle(300);
        assertEquals(1, onServer(id, "别人写的一条热门评论").comment.getImperfect());
    }

    @Test
    public void quizAnswerShowsTheResultAndTakesComments() throws Exception {
        Fixtures.user("13930000402");
        String id = Fixtures.activityBallot(3);
        // activityBallot(3) picks the quiz kind, and type 1 makes openBallot launch FunnyActivity.
        FunnyActivity a = Fixtures.openBallot(id, 1, FunnyActivity.class);
        ViewGroup choices = a.findViewById(R.id.choice_funny);
        TestServer.idleUntil(() -> choices.getChildCount() > 3);
        assertEquals("测一测你是哪种性格的星星", Fixtures.text(a, R.id.txt_funny_title));

        View blue = choices.getChildAt(2);
        assertEquals("蓝色", Fixtures.text(blue, R.id.txt_funnyitem_content));
        // Tapping 蓝色 selects it. Child 0 then acts as the submit control, and a result container
        // appears once the answer has been accepted.
        blue.performClick();
        choices.getChildAt(0).performClick();
        TestServer.idleUntil(() -> a.findViewById(R.id.container_funny_result).getVisibility() == View.VISIBLE);
        assertEquals("冷静的海王星", Fixtures.text(a, R.id.txt_funny_result_typename));
        assertTrue(answer(id) > 1);

        commentLikeReplyDelete(a, id, "测出来是冷静的海王星", "我也是冷静的海王星");
    }

    @Test
    public void quizAnswerNeedsAChoice() throws Exception {
        Fixtures.user("13930000403");
        String id = Fixtures.activityBallot(3);
        FunnyActivity a = Fixtures.openBallot(id, 1, FunnyActivity.class);
        ViewGroup choices = a.findViewById(R.id.choice_funny);
        TestServer.idleUntil(() -> choices.getChildCount() > 3);

        // Submitting with nothing chosen shows the choose_at_least_one toast straight away, with
        // no wait.
        choices.getChildAt(0).performClick();
        assertEquals(a.getString(R.string.choose_at_least_one), Fixtures.toast());
        // After settle, the result container stays GONE and the server still reports -1, so
        // nothing was sent.
        Fixtures.settle(300);
        assertEquals(View.GONE, a.findViewById(R.id.container_funny_result).getVisibility());
        assertEquals(-1, answer(id));
    }
}
