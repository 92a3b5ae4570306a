/*
 * Robolectric tests that drive a ballot's detail screen against the local test server, the way a
 * person would, by tapping and typing. In most tests one user publishes the ballot through the
 * API. A second user then becomes the session and opens the screen, so the comments and likes come
 * from someone other than the author. After each UI step the test waits on the views, then reads
 * the comment back through listComments, so both what is shown and what is stored get checked.
 * Phone numbers repeat across tests; registration happens once per JVM, so a reused number gives
 * the same user.
 */
package com.bralerix.main.android.ballot;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.CommentReplyActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.RecommentItemBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Comments on a ballot's detail screen, and the reply thread of one comment. */
@RunWith(RobolectricTestRunner.class)
public class BallotCommentTest {

    /**
     * Runs after every test, failed ones too, so that no screen from an earlier test stays
     * subscribed to the shared event bus.
     */
    @After
    public void closeScreens() {
        Fixtures.closeAll();
    }

    /**
     * Opens the ballot with type 0, as the feeds do. It returns only once the title fetched from
     * the server is on screen, which shows the detail request has completed.
     */
    private static SVoteDetailActivity open(String ballotId, String title) throws Exception {
        SVoteDetailActivity a = Fixtures.openBallot(ballotId, 0, SVoteDetailActivity.class);
        TestServer.idleUntil(() -> title.equals(Fixtures.text(a, R.id.svote_head_title)));
        return a;
    }

    /**
     * Fills the comment box and taps send. The send goes to whatever target the box holds at that
     * moment, a new comment or a reply, so callers set that up first (bottom write button, menu
     * entry or hint).
     */
    private static void type(android.app.Activity a, String text) {
        ((EditText) a.findViewById(R.id.send_comment_edit)).setText(text);
        a.findViewById(R.id.send_comment_send).performClick();
    }

    /**
     * Reads page 1 (up to 20 comments) from the server as the session user, bypassing the screen.
     * Each ballot here is fresh, so index 0 is the one comment under test.
     */
    private static List<CommentItemBean> comments(String ballotId) {
        return Fixtures.baseApi().listComments(UserSession.token, UserSession.uid, ballotId, 1, 20)
                .toBlocking().first().result;
    }

    @Test
    public void postLikeReplyAndDeleteAComment() throws Exception {
        // The author creates the ballot, then the session switches to a second user, the
        // commenter.
        Fixtures.user("13930000201");
        String id = Fixtures.ballot("吃火锅还是烧烤", "火锅", "烧烤");
        Fixtures.user("13930000202");
        SVoteDetailActivity a = open(id, "吃火锅还是烧烤");
        RecyclerView list = a.findViewById(R.id.svote_comment);

        a.findViewById(R.id.svote_bottom_write).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_write_comment).getVisibility());
        type(a, "火锅永远的神，冬天必吃");
        // Exactly one row with matching content shows that the post went through and the list
        // refreshed. Only then is the stored copy compared.
        TestServer.idleUntil(() -> list.getChildCount() == 1
                && "火锅永远的神，冬天必吃".equals(Fixtures.text(list.getChildAt(0), R.id.txt_comment_content)));
        assertEquals("火锅永远的神，冬天必吃", comments(id).get(0).comment.getContent());

        // The like count goes from 0 to 1, shown in txt_comment_good and stored as perfect.
        list.getChildAt(0).findViewById(R.id.img_comment_good).performClick();
        TestServer.idleUntil(() -> "1".equals(Fixtures.text(list.getChildAt(0), R.id.txt_comment_good)));
        assertEquals(1, comments(id).get(0).comment.getPerfect());

        // Tapping a row shows the FucView menu. On one's own comment, entry 1 sets up a reply,
        // with the hint 回应@ plus the author's nickname ("u" plus phone, from Fixtures.user). Entry
        // 0 deletes.
        list.getChildAt(0).performClick();
        FucView menu = a.findViewById(R.id.comment_item_func);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getIconView(1).performClick();
        assertEquals("回应@u13930000202", ((EditText) a.findViewById(R.id.send_comment_edit)).getHint().toString());
        type(a, "再加一份毛肚更好吃");
        // The reply is drawn inside the comment's own row, so that row's texts are searched rather
        // than a separate row.
        TestServer.idleUntil(() -> Fixtures.texts(list.getChildAt(0)).contains("再加一份毛肚更好吃"));
        assertEquals("再加一份毛肚更好吃", comments(id).get(0).reply.get(0).replycontent);

        list.getChildAt(0).performClick();
        menu.getIconView(0).performClick();
        // Delete asks for confirmation. The latest dialog shown is that prompt, and its sure
        // button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.text_dialog_sure).performClick();
        // The wait ends when the adapter holds no items. The server must then list no comments
        // either.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(comments(id).isEmpty());
    }

    @Test
    public void someoneElsesCommentCannotBeDeletedButCanBeMarkedNotGood() throws Exception {
        Fixtures.user("13930000205");
        String id = Fixtures.ballot("别人的评论能删吗", "能", "不能");
        // The first user posts directly through the API, so the comment the second user sees is
        // not theirs.
        Fixtures.baseApi().joinComment(id, UserSession.uid, UserSession.token, "这是楼主自己的评论").toBlocking().first();
        Fixtures.user("13930000206");
        SVoteDetailActivity a = open(id, "别人的评论能删吗");
        RecyclerView list = a.findViewById(R.id.svote_comment);
        TestServer.idleUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        FucView menu = a.findViewById(R.id.comment_item_func);
        // On someone else's comment the menu shows these five entries in this order, with no
        // delete. Entry 1 is not-good.
        assertEquals(java.util.Arrays.asList(a.getString(R.string.reply), a.getString(R.string.not_good),
                a.getString(R.string.copy), a.getString(R.string.report), a.getString(R.string.cancel)),
                Fixtures.texts(menu));

        menu.getIconView(1).performClick();
        // Success shows as a toast-style dialog. Fixtures.toast() throws AssertionError while the
        // latest dialog is missing or is not a toast, so that is treated as "not yet" and polling
        // goes on.
        Fixtures.waitFor(() -> {
            try {
                return a.getString(R.string.not_good_succ).equals(Fixtures.toast());
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals(1, comments(id).get(0).comment.getImperfect());
    }

    @Test
    public void aCommentUnderFiveCharactersIsRefused() throws Exception {
        Fixtures.user("13930000201");
        String id = Fixtures.ballot("评论太短会怎样", "会", "不会");
        Fixtures.user("13930000202");
        SVoteDetailActivity a = open(id, "评论太短会怎样");

        a.findViewById(R.id.svote_bottom_write).performClick();
        // The three-character text is below the limit. It should produce a tip dialog, not a post.
        type(a, "太短了");
        // The dialog is taken right after the tap, so the tip must already be the latest dialog by
        // then. waitFor then advances the clock until its error_tip text appears.
        Dialog tip = ShadowDialog.getLatestDialog();
        Fixtures.waitFor(() -> a.getString(R.string.comment_too_short)
                .equals(Fixtures.text(tip.getWindow().getDecorView(), R.id.error_tip)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_write_comment).getVisibility());
        // Lets any in-flight request land before checking. Without the wait, an empty list could
        // only mean the post had not arrived yet.
        Fixtures.settle(300);
        assertTrue(comments(id).isEmpty());
    }

    @Test
    public void moreRepliesOpenTheThreadWhichTakesANewReply() throws Exception {
        Fixtures.user("13930000203");
        String id = Fixtures.ballot("回复多的评论", "甲", "乙");
        // One comment plus four replies, all by the first user. This should give the summary
        // "共4条，查看全部" under the comment in the list.
        String commentId = Fixtures.baseApi().joinComment(id, UserSession.uid, UserSession.token, "楼主先来说两句吧")
                .toBlocking().first().info.commentid;
        for (int i = 1; i <= 4; i++) {
            Fixtures.baseApi().addCommentReply(UserSession.uid, commentId, UserSession.token, "第" + i + "条回复内容")
                    .toBlocking().first();
        }
        Fixtures.user("13930000204");
        SVoteDetailActivity a = open(id, "回复多的评论");
        // The row with more replies is polled for, since findViewById returns null until that row
        // has been bound.
        TestServer.idleUntil(() -> a.findViewById(R.id.container_more_recomment) != null);
        assertEquals("共4条，查看全部", Fixtures.text(a, R.id.txt_more_recomment));

        a.findViewById(R.id.container_more_recomment).performClick();
        // Fixtures.next starts the thread screen with the intent the app built, and records it for
        // closeAll.
        CommentReplyActivity thread = Fixtures.next(a, CommentReplyActivity.class);
        RecyclerView replies = thread.findViewById(R.id.com_recycler_view);
        // Row 0 of the thread is the comment itself and replies start at row 1. The newest reply
        // comes first, so "第4条回复内容" is at row 1.
        assertEquals("楼主先来说两句吧", Fixtures.text(replies.getChildAt(0), R.id.txt_comment_content));
        TestServer.idleUntil(() -> replies.getChildCount() > 1
                && "第4条回复内容".equals(Fixtures.text(replies.getChildAt(1), R.id.txt_comment_content)));

        thread.findViewById(R.id.comment_bottom_hint).performClick();
        // In the thread the hint reads 回复@ plus the comment's author, while the detail screen's
        // menu reply used 回应@.
        assertEquals("回复@u13930000203", ((EditText) thread.findViewById(R.id.send_comment_edit)).getHint().toString());
        type(thread, "我也来回复这一条评论");
        TestServer.idleUntil(() -> "我也来回复这一条评论".equals(Fixtures.text(replies.getChildAt(1), R.id.txt_comment_content)));
        List<RecommentItemBean> onServer = Fixtures.baseApi().listReplies(UserSession.token, UserSession.uid, commentId, 20, 1)
                .toBlocking().first().result;
        // Four seeded replies plus the new one make 5, and the server lists the new one first.
        // listReplies takes its last two arguments in the opposite order to listComments.
        assertEquals(5, onServer.size());
        assertEquals("我也来回复这一条评论", onServer.get(0).replycontent);
    }
}
