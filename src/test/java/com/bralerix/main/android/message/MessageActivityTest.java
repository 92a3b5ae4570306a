/*
 * Tests MessageActivity, whose ViewPager holds one MessageListFragment page per message type:
 * comment, vote and notice. Helpers build server data through the app's Retrofit interfaces: user
 * registers a phone account, replyTo has the OTHER user reply to a comment of the receiver's, and
 * followedBy has OTHER follow the receiver; serverUnread, serverComments and serverNotices read
 * back what the server holds. Each test sets the session and opens the activity for one user,
 * idles the looper until the rows, the tab headers and the title count reach the expected state,
 * then acts on the screen and checks both the UI and the server. The ActivityController is kept in
 * a field so tearDown can take the activity to destroyed.
 */
package com.bralerix.main.android.message;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.MessageActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.SendCommentResponse;
import com.bralerix.main.android.databean.tables.MsgInfoBean;
import com.bralerix.main.android.fragment.MessageListFragment;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.MessageApi;
import com.bralerix.main.android.network.RankingApi;
import com.bralerix.main.android.network.UserService;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message box (home toolbar icon): comment, ballot and notice tabs, the unread count, mark
 * read, mark a whole tab read, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Phone of the user that replies to and follows each receiver; user(OTHER) is called wherever
     * its uid, token or nickname is needed.
     */
    private static final String OTHER = "13960000202";
    /**
     * Set only by open; it stays null when a test fails before opening, which tearDown checks.
     */
    private ActivityController<MessageActivity> controller;

    /** A new phone user, registered once per run (the server welcomes it with one notice). */
    private static UserInfoBean user(String phone) {
        // The nickname is a fixed prefix plus the last four digits, e.g. phone 13960000201 gives
        // substring(7) = "0201".
        UserInfoBean user = TestServer.register(phone, "信" + phone.substring(7), 1, "1995-08-08");
        return user;
    }

    /** The other user replies to a comment of the receiver's: one comment-tab message. Returns the ballot. */
    private static String replyTo(UserInfoBean receiver, String reply) {
        UserInfoBean other = user(OTHER);
        BallotApi ballots = ApiClient.getBaseRetrofit().create(BallotApi.class);
        // The first ballot of the receiver's ballot ranking is used, so the ranking must hold at
        // least one ballot; its tid is returned so a test can match the ballot a tap opens.
        String tid = ApiClient.getBaseRetrofit().create(RankingApi.class)
                .getBallotRanking(receiver.getToken(), receiver.getUid()).toBlocking().first().info.get(0).getBallot().getTid();
        // The receiver's own comment comes first, and its commentid is what OTHER's reply attaches
        // to, which puts the reply in the receiver's comment tab.
        SendCommentResponse comment = ballots.joinComment(tid, receiver.getUid(), receiver.getToken(), "说说我的看法")
                .toBlocking().first();
        ballots.addCommentReply(other.getUid(), comment.info.commentid, other.getToken(), reply).toBlocking().first();
        return tid;
    }

    /** The other user follows the receiver: one notice-tab message. */
    private static void followedBy(UserInfoBean receiver) {
        UserInfoBean other = user(OTHER);
        // followUser takes the follower's token and uid, then the followed user's uid.
        ApiClient.getBaseRetrofit().create(UserService.class).followUser(other.getToken(), other.getUid(), receiver.getUid())
                .toBlocking().first();
    }

    private static MessageApi api() {
        return ApiClient.getBaseRetrofit().create(MessageApi.class);
    }

    private static int serverUnread(UserInfoBean user) {
        // info is the single unread total across all tabs.
        return api().getUnreadCount(user.getToken(), user.getUid()).toBlocking().first().info;
    }

    private static List<MsgInfoBean> serverComments(UserInfoBean user) {
        // The list endpoints take a map of form parameters; only token and uid are sent.
        Map<String, String> params = new HashMap<>();
        params.put("token", user.getToken());
        params.put("uid", user.getUid());
        return api().getCommentMessages(params).toBlocking().first().getInfo().getMessages();
    }

    private static List<MsgInfoBean> serverNotices(UserInfoBean user) {
        Map<String, String> params = new HashMap<>();
        params.put("token", user.getToken());
        params.put("uid", user.getUid());
        return api().getNoticeMessages(params).toBlocking().first().getInfo().getMessages();
    }

    @After
    public void tearDown() {
        // Moving the controller through pause, stop and destroy ends the activity's lifecycle so
        // it does not stay alive into the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MessageActivity open(UserInfoBean user) {
        // The session must be set before setup, because the activity loads its lists and count
        // during setup with this user's token.
        UserSession.getInstance().setUser(user, true);
        controller = Robolectric.buildActivity(MessageActivity.class).setup();
        return controller.get();
    }

    /** The page of a message type (MessageListFragment.TYPE_*). */
    private static View page(MessageActivity activity, int type) {
        // Pages are matched by each MessageListFragment's "type" argument rather than by pager
        // position; a type with no page fails the test with an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageListFragment && fragment.getArguments().getInt("type") == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for type " + type);
    }

    private static RecyclerView list(MessageActivity activity, int type) {
        return page(activity, type).findViewById(R.id.recyclerview_list);
    }

    /**
     * Counts only children holding container_message_item, so the header row of tabs is not
     * counted; only children currently in the RecyclerView are seen.
     */
    private static int rows(MessageActivity activity, int type) {
        int rows = 0;
        RecyclerView list = list(activity, type);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.container_message_item) != null) {
                rows++;
            }
        }
        return rows;
    }

    /** The tab names in the header row of a page's list ("评论(1)", "投票", "通知(2)"). */
    private static TextView tab(MessageActivity activity, int type, int index) {
        // The tab header is taken as child 0 of a page's list; index 0 is the comment tab and 2
        // the notice tab, and a tab with unread messages shows its count in brackets.
        ViewGroup header = (ViewGroup) list(activity, type).getChildAt(0);
        return (TextView) header.getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesAreListedByTabWithTheUnreadCountAndATapMarksOneRead() throws Exception {
        UserInfoBean me = user("13960000201");
        String ballot = replyTo(me, "同意你的看法");
        followedBy(me);
        MessageActivity activity = open(me);
        TextView count = activity.findViewById(R.id.txt_message_num);
        // Three unread: the reply in the comment tab, plus the follow and the welcome notice in
        // the notice tab, hence 1 comment row, 2 notice rows and "(3)".
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_COMMENT) == 1
                && rows(activity, MessageListFragment.TYPE_NOTICE) == 2 && "(3)".equals(count.getText().toString()));

        assertEquals("评论(1)", tab(activity, MessageListFragment.TYPE_COMMENT, 0).getText().toString());
        assertEquals("通知(2)", tab(activity, MessageListFragment.TYPE_COMMENT, 2).getText().toString());
        // No ballot message exists, so the vote page shows its empty-state view rel_state.
        assertTrue(page(activity, MessageListFragment.TYPE_VOTE).findViewById(R.id.rel_state).isShown());
        View row = list(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.container_message_item);
        assertEquals(user(OTHER).getNickname(), text(row, R.id.txt_message_item_username));
        assertTrue(text(row, R.id.txt_message_item_content).endsWith("\"同意你的看法\""));

        // Tapping marks the message read: the total drops from 3 to 2, the comment tab loses its
        // bracket, and the server stores isread = 1.
        row.performClick();
        TestServer.idleUntil(() -> "(2)".equals(count.getText().toString()));
        assertEquals("评论", tab(activity, MessageListFragment.TYPE_COMMENT, 0).getText().toString());
        assertEquals(2, serverUnread(me));
        assertEquals(1, serverComments(me).get(0).isread);
        // The message is about a ballot: the tap opens it.
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SVoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The BALLOT_ID extra must equal the tid that replyTo returned.
        assertEquals(ballot, opened.getStringExtra("BALLOT_ID"));
    }

    @Test
    public void aReplyWithSeveralColonsIsListedWhole() throws Exception {
        UserInfoBean me = user("13960000207");
        // Colons in the reply must not split it; the whole text appears quoted at the end of the
        // row content.
        replyTo(me, "甲:乙:丙:丁");
        MessageActivity activity = open(me);
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_COMMENT) == 1);

        View row = list(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.container_message_item);
        assertTrue(text(row, R.id.txt_message_item_content).endsWith("\"甲:乙:丙:丁\""));
    }

    @Test
    public void clearMarksTheShownTabReadAndLeavesTheOthers() throws Exception {
        UserInfoBean me = user("13960000203");
        replyTo(me, "写得真好");
        followedBy(me);
        MessageActivity activity = open(me);
        TextView count = activity.findViewById(R.id.txt_message_num);
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_NOTICE) == 2 && "(3)".equals(count.getText().toString()));

        // Clicking the notice tab in the comment page's header moves the pager to item 2, where
        // the title's right view offers to clear the shown tab.
        tab(activity, MessageListFragment.TYPE_COMMENT, 2).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager_message);
        TestServer.idleUntil(() -> pager.getCurrentItem() == 2);
        View clear = activity.findViewById(R.id.txt_title_right);
        assertTrue(clear.isShown());
        clear.performClick();
        // Clearing asks for confirmation, and text_dialog_sure confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_sure).performClick();
        // Only the two notices are marked read: 3 - 2 = 1, the reply stays unread, and the clear
        // view hides because the shown tab has nothing unread left.
        TestServer.idleUntil(() -> "(1)".equals(count.getText().toString()));

        assertFalse(clear.isShown());
        assertEquals("通知", tab(activity, MessageListFragment.TYPE_NOTICE, 2).getText().toString());
        assertEquals("评论(1)", tab(activity, MessageListFragment.TYPE_NOTICE, 0).getText().toString());
        assertEquals(1, serverUnread(me));
        for (MsgInfoBean notice : serverNotices(me)) {
            assertEquals(1, notice.isread);
        }
        assertEquals(0, serverComments(me).get(0).isread);
    }

    @Test
    public void aPushArrivingWhileTheBoxIsOpenReloadsItsTabAndCountsIt() throws Exception {
        UserInfoBean me = user("13960000205");
        MessageActivity activity = open(me);
        TextView count = activity.findViewById(R.id.txt_message_num);
        // A new user has only the welcome notice, so the count reads "(1)" and the comment page
        // shows its empty state.
        TestServer.idleUntil(() -> "(1)".equals(count.getText().toString())
                && page(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.rel_state).isShown());

        String ballot = replyTo(me, "新的回复到了");
        // The broadcast carries a push of event msg_reply_receive for the reply just created; the
        // open box must reload its comment tab and add one to the count.
        Intent push = new Intent("io.rong.push.intent.MESSAGE_ARRIVED");
        push.putExtra("pushId", "reply-205");
        push.putExtra("pushData", "{\"uuid\":\"reply-205\",\"event\":\"msg_reply_receive\",\"content\":\"新的回复到了\","
                + "\"ballotId\":\"" + ballot + "\",\"fromUid\":\"" + user(OTHER).getUid() + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_COMMENT) == 1);

        // One welcome notice plus one reply gives "(2)".
        assertEquals("(2)", count.getText().toString());
        assertEquals("评论(1)", tab(activity, MessageListFragment.TYPE_COMMENT, 0).getText().toString());
        View row = list(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.container_message_item);
        assertTrue(text(row, R.id.txt_message_item_content).endsWith("\"新的回复到了\""));
    }

    @Test
    public void deletingTheLastUnreadMessageOfATabLeavesItEmpty() throws Exception {
        UserInfoBean me = user("13960000204");
        replyTo(me, "我不同意");
        MessageActivity activity = open(me);
        TextView count = activity.findViewById(R.id.txt_message_num);
        // "(2)" is the reply plus the welcome notice.
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_COMMENT) == 1 && "(2)".equals(count.getText().toString()));

        // findViewById returns the delete control of the only row in the comment list.
        list(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.item_message_delete).performClick();
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_COMMENT) == 0);

        assertTrue(page(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.rel_state).isShown());
        // Deleting the unread reply also lowers the count from 2 to 1, and the server then lists
        // no comments.
        TestServer.idleUntil(() -> "(1)".equals(count.getText().toString()));
        assertTrue(serverComments(me).isEmpty());
        assertEquals(1, serverUnread(me));
    }

    @Test
    public void aMessageGoneFromTheServerShowsItsReasonAndAnExpiredSessionGoesToLogin() throws Exception {
        UserInfoBean me = user("13960000206");
        replyTo(me, "删掉也行");
        MessageActivity activity = open(me);
        TestServer.idleUntil(() -> rows(activity, MessageListFragment.TYPE_COMMENT) == 1);
        // Deleted meanwhile on another device.
        api().deleteMessage(me.getToken(), me.getUid(), serverComments(me).get(0).id).toBlocking().first();

        // The row is still on screen, so deleting it asks the server for a message it no longer
        // has; the server's error text shows in a toast and the row stays.
        list(activity, MessageListFragment.TYPE_COMMENT).findViewById(R.id.item_message_delete).performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof IconToastDialog);
        assertEquals("消息不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_toast)).getText().toString());
        assertEquals(1, rows(activity, MessageListFragment.TYPE_COMMENT));

        // A session the server never issued, built by hand from the real uid and nickname with a
        // prefixed token.
        UserInfoBean expired = new Gson().fromJson("{\"uid\":\"" + me.getUid() + "\",\"token\":\"expired-" + me.getToken()
                + "\",\"nickname\":\"" + me.getNickname() + "\"}", UserInfoBean.class);
        MessageActivity again = open(expired);
        Application app = RuntimeEnvironment.getApplication();
        // With this session the activity starts LoginIndexActivity and finishes itself;
        // peekNextStartedActivity leaves the intent queued.
        TestServer.idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && LoginIndexActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(again.isFinishing());
    }
}
