/*
 * Robolectric tests for a single ballot's detail screen against the test server. In each test one
 * user creates the ballot, then Fixtures.user switches the session to another user who opens it,
 * so every vote, collect, praise or egg touch is made by someone other than the owner. Screen
 * changes are checked in the views, and what the server stored is read back through blocking API
 * calls (option counts, collect and praise flags, egg touch). Closing a ballot before it is opened
 * covers the refused vote.
 */
package com.bralerix.main.android.ballot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.activity.VideoPlayActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.OptionBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ballot's detail screen: vote, result, collect, video, egg, and a vote on an ended ballot. */
@RunWith(RobolectricTestRunner.class)
public class VoteDetailTest {

    @After
    public void closeScreens() {
        // Closes the screens of each test so the next test starts from an empty app.
        Fixtures.closeAll();
    }

    private static SVoteDetailActivity open(String ballotId, String title) throws Exception {
        SVoteDetailActivity a = Fixtures.openBallot(ballotId, 0, SVoteDetailActivity.class);
        // Waits until the title has loaded from the server, which means the option rows are built
        // too.
        TestServer.idleUntil(() -> title.equals(Fixtures.text(a, R.id.svote_head_title)));
        return a;
    }

    /** The option row showing the given text (the rows follow the vote-info layer). */
    private static View option(SVoteDetailActivity a, String text) {
        ViewGroup choices = a.findViewById(R.id.hotdetail_choice);
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            View content = row.findViewById(R.id.svote_txt_choice_content);
            // Children without a content view are not option rows and are skipped.
            if (content != null && text.equals(Fixtures.text(row, R.id.svote_txt_choice_content))) return row;
        }
        // Throws so that a missing option fails the test with its text, rather than with a null
        // later.
        throw new AssertionError("no option " + text);
    }

    private static int votes(String ballotId, String option) {
        // Counts come from the server's answer list, matched by option text rather than by
        // position.
        for (OptionBean o : Fixtures.api().fetchBallotAnswers(ballotId, UserSession.token).toBlocking().first().getInfo()) {
            if (option.equals(o.getChoicecontent())) return o.getCountNum();
        }
        throw new AssertionError("no option " + option);
    }

    private static BallotDetailBean detail(String ballotId) {
        return Fixtures.api().getNewBallotDetails(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info;
    }

    @Test
    public void voteShowsTheResultThenCollectAndLike() throws Exception {
        Fixtures.user("13930000101");
        // The first user owns the ballot; the session then moves to a second user who votes on it.
        String id = Fixtures.ballot("周末去哪儿玩", "爬山", "看展");
        Fixtures.user("13930000102");
        SVoteDetailActivity a = open(id, "周末去哪儿玩");
        // The vote button shows before any vote is cast.
        assertEquals(View.VISIBLE, option(a, "看展").findViewById(R.id.svote_text_zoom_out_btn).getVisibility());

        option(a, "看展").findViewById(R.id.svote_text_zoom_out_btn).performClick();
        // With a single vote cast on that option, its share becomes 100% and the other option
        // stays at 0%.
        TestServer.idleUntil(() -> "100%".equals(Fixtures.text(option(a, "看展"), R.id.svote_txt_choice_percent)));
        assertEquals("0%", Fixtures.text(option(a, "爬山"), R.id.svote_txt_choice_percent));
        assertEquals(1, votes(id, "看展"));
        assertEquals(0, votes(id, "爬山"));

        a.findViewById(R.id.svote_head_collect).performClick();
        // Collecting is confirmed on the server, polled until its flag is 1.
        TestServer.idleUntil(() -> detail(id).isCollect == 1);

        a.findViewById(R.id.svote_head_func_praiseicon).performClick();
        // The praise count on screen goes from none to "1", and the server flag is checked after
        // that.
        TestServer.idleUntil(() -> "1".equals(Fixtures.text(a, R.id.svote_head_func_praisenum)));
        assertEquals(1, detail(id).isPraise);
    }

    @Test
    public void videoBallotPlaysItsVideoFullScreen() throws Exception {
        Fixtures.user("13930000101");
        // The clip is served by the test server, so the player receives a URL it can reach.
        String url = "http://" + TestServer.start().baseUrl() + "/Piao_Interface/video/clip.mp4";
        String id = Fixtures.ballot("这段视频好看吗", 2, url, "好看", "一般");
        Fixtures.user("13930000102");
        SVoteDetailActivity a = open(id, "这段视频好看吗");
        View video = a.findViewById(R.id.svote_head_video);
        assertEquals(View.VISIBLE, video.getVisibility());

        // Tapping the video opens the full-screen player screen.
        video.performClick();
        VideoPlayActivity player = Fixtures.next(a, VideoPlayActivity.class);
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.video_videoactivity_show));
        assertEquals(url, shadow.getVideoURIString());
        // Checks both the URI the player was given and that playback was started.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void eggAppearsAfterVotingAndPlaysItsVideo() throws Exception {
        Fixtures.user("13930000101");
        String id = Fixtures.ballot("猜猜有没有彩蛋", "有", "没有");
        String clip = "http://" + TestServer.start().baseUrl() + "/Piao_Interface/video/egg.mp4";
        // The owner adds a video egg that points at the test server's clip; err_code 0 means it
        // was saved.
        assertEquals(0, Fixtures.api().addEgg(UserSession.uid, UserSession.token, id, 2, clip, 0, "")
                .toBlocking().first().err_code);
        // A third user views the ballot, so the egg starts out untouched.
        Fixtures.user("13930000103");
        SVoteDetailActivity a = open(id, "猜猜有没有彩蛋");
        // The egg stays hidden until the viewer has voted.
        assertEquals(View.GONE, a.findViewById(R.id.svote_contanier_egg).getVisibility());

        option(a, "有").findViewById(R.id.svote_text_zoom_out_btn).performClick();
        Fixtures.waitFor(() -> a.findViewById(R.id.img_egg).isShown());
        a.findViewById(R.id.img_egg).performClick();
        Fixtures.waitFor(() -> a.findViewById(R.id.layout_egg_img_video).isShown());
        // Opening the egg is recorded on the server as a touch.
        assertTrue(Fixtures.api().getEggByBallot(UserSession.token, UserSession.uid, id).toBlocking().first().info.istouch);

        a.findViewById(R.id.layout_egg_img_video).performClick();
        // Tapping the egg's video opens the player on the egg's clip.
        VideoPlayActivity player = Fixtures.next(a, VideoPlayActivity.class);
        assertEquals(clip, shadowOf((VideoView) player.findViewById(R.id.video_videoactivity_show)).getVideoURIString());
    }

    @Test
    public void endedBallotShowsNoTimeLeftAndRefusesTheVote() throws Exception {
        Fixtures.user("13930000101");
        String id = Fixtures.ballot("这个投票已经结束了", "是", "否");
        // The owner closes the ballot before anyone else opens it.
        assertEquals(0, Fixtures.api().closeBallot(UserSession.token, id).toBlocking().first().err_code);
        Fixtures.user("13930000104");
        SVoteDetailActivity a = open(id, "这个投票已经结束了");
        // A closed ballot shows zero time left in every unit.
        assertEquals("剩余0天0时0分0秒", Fixtures.text(a, R.id.txt_votedetail_endtime));

        option(a, "是").findViewById(R.id.svote_text_zoom_out_btn).performClick();
        // An AssertionError from the toast look-up is taken as "not yet", so the wait keeps
        // polling until the server-error toast appears.
        Fixtures.waitFor(() -> {
            try {
                return a.getString(R.string.server_error).equals(Fixtures.toast());
            } catch (AssertionError notYet) {
                return false;
            }
        });
        // The refused vote is not counted on the server.
        assertEquals(0, votes(id, "是"));
        // The refusal opens no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
