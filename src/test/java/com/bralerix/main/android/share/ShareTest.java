/*
 * Robolectric tests of the share panel on SVoteDetailActivity and of the screens that receive
 * share results. setUp logs in a fixed phone user and takes the first ballot on page 1 of the
 * discover list; openSharePanel opens that ballot's screen and taps the share button, entry finds
 * a panel icon by its label, and shareCount reads the server's share count from the ballot detail.
 * Copying a link, Weibo without its app and Weibo with an identity set are checked against the
 * clipboard, dialogs and that count.
 */
package com.bralerix.main.android.share;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.apshare.ShareEntryActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.HomeApi;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.wbshare.WBShareActivity;
import com.bralerix.main.android.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Jobs 29, 30: the share panel of a ballot, and the share-result callback screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private String ballotId;

    @Before
    public void setUp() {
        TestServer.start();
        TestServer.login("13800000003");
        // The first ballot on page 1 is taken; an empty list fails setUp on get(0).
        HomePageOldVoteBean first = ApiClient.getBaseRetrofit().create(HomeApi.class)
                .getDiscoverBallots(Collections.singletonMap("currentPage", "1")).toBlocking().first().getData().get(0);
        ballotId = first.getBallotID();
    }

    /** The ballot screen as ActivityLauncher.openBallotDetail opens it, with its share panel open. */
    private Activity openSharePanel() {
        // Carries BALLOT_ID and a DEF_IMG_RES of -1 as the extras the screen is opened with.
        Intent intent = new Intent().putExtra("BALLOT_ID", ballotId).putExtra("DEF_IMG_RES", -1);
        Activity screen = Robolectric.buildActivity(SVoteDetailActivity.class, intent).setup().get();
        screen.findViewById(R.id.svote_bottom_share).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.svote_container_share).getVisibility());
        return screen;
    }

    /** The icon of the panel entry labelled with that string. */
    private static View entry(Activity screen, int label) {
        // Finds the label by its text anywhere under the panel through the login test's helper,
        // then the icon beside it under the label's parent, since the icon is what gets clicked.
        View name = com.bralerix.main.android.login.PhoneLoginTest.findByText(
                screen.findViewById(R.id.svote_container_share), screen.getString(label));
        assertNotNull(name);
        return ((View) name.getParent()).findViewById(R.id.img_share_item_icon);
    }

    private int shareCount() {
        // Read as the session user straight from the server, so before and after values can be
        // compared without the screen.
        return ApiClient.getAppRetrofit().create(BallotApi.class)
                .getBallotDetail(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info.ballot.getSharenum();
    }

    @Test
    public void copyLinkPutsTheBallotLinkOnTheClipboard() {
        Activity screen = openSharePanel();
        entry(screen, R.string.activity_votedetail_share_link).performClick();

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ShareUtil.getShareUrl(ballotId), clipboard.getText().toString());
        assertEquals(screen.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.svote_container_share).getVisibility());
    }

    @Test
    public void weiboWithoutItsAppAnswersTheErrorAndCountsNothing() throws Exception {
        int before = shareCount();
        Activity screen = openSharePanel();
        entry(screen, R.string.activity_votedetail_share_weibo).performClick();
        // Past the 500 ms after which the "loading" toast shows unless an answer has come.
        long end = System.currentTimeMillis() + 1000;
        // Idles until a full second of wall time has passed, rather than waiting on a screen
        // condition.
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);

        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes if the latest dialog is some other kind, or an icon toast no longer showing.
        assertFalse(latest instanceof IconToastDialog && latest.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.svote_container_share).getVisibility());
        assertEquals(before, shareCount());
    }

    @Test
    public void aSharedBallotCountsOneShareOnTheServer() throws Exception {
        int before = shareCount();
        Activity screen = openSharePanel();
        // The identity is set only around the tap; finally clears it even if the wait fails, so
        // other tests run without it.
        System.setProperty("piao.auth.identity", "uid=wb3,name=分享者,iconurl=,gender=男");
        try {
            entry(screen, R.string.activity_votedetail_share_weibo).performClick();
            // Waits for any change, and the assertion below requires exactly one more share, so
            // counting twice fails; e.g. 7 must become 8.
            TestServer.idleUntil(() -> shareCount() != before);
        } finally {
            System.clearProperty("piao.auth.identity");
        }
        assertEquals(before + 1, shareCount());
        assertEquals(View.GONE, screen.findViewById(R.id.svote_container_share).getVisibility());
    }

    @Test
    public void shareCallbackScreensAreDeclaredAndStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> screen : new Class[]{WXEntryActivity.class, WBShareActivity.class,
                ShareEntryActivity.class}) {
            // getActivityInfo throws for an activity the manifest does not declare, which fails
            // the test.
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0));
            // Each screen is then built and taken through setup with no intent extras.
            Robolectric.buildActivity(screen).setup();
        }
    }
}
