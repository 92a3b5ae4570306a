/*
 * Exercises the profile screens under Robolectric against the test server. These are the "mine"
 * tab of HomePageActivity with its counters, entries, daily check-in and avatar change, another
 * user's detail page, a celebrity page, and the follow and fans lists. Tests register users and
 * seed follows through the app's Retrofit services, reach the screens through openMineTab or
 * ActivityLauncher, and confirm results both on screen and on the server through relations and
 * holds. Screens load asynchronously, so each check that depends on a response waits in
 * TestServer.idleUntil.
 */
package com.bralerix.main.android.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.FeedBackActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.MyPiaoActivity;
import com.bralerix.main.android.activity.RedVUserDetailActivity;
import com.bralerix.main.android.activity.SettingActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.activity.UserDetailActivity;
import com.bralerix.main.android.activity.UserRelationActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.activity.h5.LotteryH5Activity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.URInfoBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ParticipateApi;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.ActivityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import piaoserver.TestState;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 36–39: my profile (the "mine" tab), another user's profile with follow and unfollow, a
 * celebrity's page, and the follow/fans lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Home → "mine" tab; returns the home activity with the profile on screen. */
    private static ActivityController<HomePageActivity> openMineTab(Users.User me) throws Exception {
        // setup() takes the activity through create, start and resume so the tab's views exist.
        // The controller is returned rather than the activity so that tests can pause and resume
        // the screen later.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity a = home.get();
        a.findViewById(R.id.bottom_mine_layer).performClick();
        // The profile views appear only after the tab is shown. The first wait is for the nickname
        // view to exist; the second is for it to show this user's nickname, which means the
        // profile response has been applied.
        TestServer.idleUntil(() -> a.findViewById(R.id.txt_sudetail_nickname) != null);
        TextView nickname = a.findViewById(R.id.txt_sudetail_nickname);
        TestServer.idleUntil(() -> me.nickname.equals(String.valueOf(nickname.getText())));
        return home;
    }

    /**
     * Fetches page 1 of the relation list at the given endpoint path, such as getOtherFans.do or
     * getMyFollow.do, for ofUid, asking as the current session user.
     */
    private static List<URInfoBean> relations(String path, String ofUid) {
        return ApiClient.getBaseRetrofit().create(ParticipateApi.class)
                .getParticipatedRecords(path, UserSession.token, UserSession.uid, 1, ofUid)
                .toBlocking().first().info;
    }

    /**
     * Linear scan matching uid against each entry's followUid; an empty list gives false.
     */
    private static boolean holds(List<URInfoBean> list, String uid) {
        for (URInfoBean b : list) {
            if (uid.equals(b.followUid)) return true;
        }
        return false;
    }

    /**
     * Clicks the first row whose texts include the given string resource. It throws an
     * AssertionError naming the entry when no row matches, because the set of entries can vary and
     * a silent miss would hide that.
     */
    private static void clickEntry(RecyclerView funcs, int name) {
        for (int i = 0; i < funcs.getAdapter().getItemCount(); i++) {
            if (Ui.texts(Ui.row(funcs, i)).contains(Ui.string(name))) {
                Ui.clickRow(funcs, i);
                return;
            }
        }
        throw new AssertionError("no entry " + Ui.string(name));
    }

    @Test
    public void mineTabShowsMyProfileAndOpensMyEntries() throws Exception {
        Users.User other = Users.register("被关注");
        Users.User me = Users.register("我的主页");
        // Seeds one follow from me to other before the page opens, so the profile should show 1
        // follow and 0 fans.
        ApiClient.getBaseRetrofit().create(UserService.class)
                .followUser(UserSession.token, me.uid, other.uid).toBlocking().first();
        ActivityController<HomePageActivity> home = openMineTab(me);
        HomePageActivity a = home.get();
        TextView follows = a.findViewById(R.id.txt_sudetail_follownum);
        TextView fans = a.findViewById(R.id.txt_sudetail_fannum);
        // Waiting on the follow count first means the counts response has arrived, so the fans
        // count can then be asserted without waiting.
        TestServer.idleUntil(() -> "1".equals(String.valueOf(follows.getText())));
        assertEquals("0", String.valueOf(fans.getText()));
        assertEquals(Ui.string(R.string.def_self_info),
                String.valueOf(((TextView) a.findViewById(R.id.txt_sudetail_userinfo)).getText()));

        // The entries: my votes, (invite when an invite activity is on,) feedback, settings.
        RecyclerView funcs = a.findViewById(R.id.sudetail_fuc_list);
        // Starts with an empty record of launched activities, so each Ui.next below sees what its
        // own click started.
        shadowOf(a).clearNextStartedActivities();
        clickEntry(funcs, R.string.my_piao);
        assertEquals(MyPiaoActivity.class.getName(), Ui.next(a));
        home.pause().resume();
        clickEntry(funcs, R.string.feedback);
        assertEquals(FeedBackActivity.class.getName(), Ui.next(a));
        home.pause().resume();
        clickEntry(funcs, R.string.activity_setting_title);
        assertEquals(SettingActivity.class.getName(), Ui.next(a));
        a.findViewById(R.id.layout_sudetail_edit).performClick();
        assertEquals(EditPersonalInfoActivity.class.getName(), Ui.next(a));
        Thread.sleep(1100); // taps on the profile are debounced for a second
        a.findViewById(R.id.container_sudetail_mission).performClick();
        assertEquals(TaskHomeActivity.class.getName(), Ui.next(a));
        Thread.sleep(1100);
        a.findViewById(R.id.container_sudetail_gift).performClick();
        assertEquals(H5StarCityActivity.class.getName(), Ui.next(a));
        Thread.sleep(1100);
        a.findViewById(R.id.layout_sudetail_fan).performClick();
        // The fans layout's launch is read from the application's shadow, not the activity's. The
        // intent must carry this user's UID and fans_flag true, the same extras
        // anEmptyFansListSaysSo builds by hand.
        Intent fansList = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserRelationActivity.class.getName(), fansList.getComponent().getClassName());
        assertEquals(me.uid, fansList.getStringExtra("UID"));
        assertTrue(fansList.getBooleanExtra("fans_flag", false));
    }

    @Test
    public void checkinSignsInAndTheSeventhDayLeavesALotteryDrawThatOpensTheLottery() throws Exception {
        Users.User me = Users.register("签到");
        // Seeds six earlier days of check-in for this user on the server just started, so today's
        // sign-in makes the seventh day in a row that the test name refers to.
        TestState.signedInUntilYesterday(TestServer.start(), me.uid, 6);
        ActivityController<HomePageActivity> home = openMineTab(me);
        HomePageActivity a = home.get();
        TextView checkin = a.findViewById(R.id.txt_sudetail_normal_checkin);
        View lottery = a.findViewById(R.id.layout_sudetail_checkin_lottery);
        // Not signed in today and no draw pending: the tap signs in, and a second tap rests.
        TestServer.idleUntil(() -> Ui.string(R.string.sign_in).equals(String.valueOf(checkin.getText())));
        assertEquals(View.GONE, lottery.getVisibility());
        // With the record cleared, assertNull(Ui.next(a)) after the second tap proves that tap
        // started no activity.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.layout_sudetail_normal_checkin).performClick();
        TestServer.idleUntil(() -> Ui.string(R.string.has_sign_in).equals(String.valueOf(checkin.getText())));
        a.findViewById(R.id.layout_sudetail_normal_checkin).performClick();
        assertNull(Ui.next(a));

        // The seventh day in a row left a lottery draw: back on the profile, it opens the lottery page.
        home.pause().resume();
        TestServer.idleUntil(() -> lottery.getVisibility() == View.VISIBLE);
        // The lottery box opens (the entries take one tap a second), and the page follows 500 ms later.
        Thread.sleep(1100);
        lottery.performClick();
        // idleFor advances Robolectric's main-looper clock, not real time, so the page start
        // delayed by 500 ms runs right away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LotteryH5Activity.class.getName(), Ui.next(a));
    }

    @Test
    public void changingTheAvatarUploadsItAndSavesItOnTheServer() throws Exception {
        Users.User me = Users.register("换头像");
        HomePageActivity a = openMineTab(me).get();
        // Kept so the test can show that the stored avatar URL changed.
        String before = UserSession.getInstance().getUser().getHeadpicurl();
        // A tap shows the avatar large with a "change" button, which opens the image chooser.
        a.findViewById(R.id.usericon_sudetail).performClick();
        // The enlarged avatar is a dialog; the most recently shown dialog is taken to be that one.
        Dialog big = ShadowDialog.getLatestDialog();
        big.findViewById(R.id.change_icon_btn).performClick();
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());

        shadowOf(a).receiveResult(choose, 1000, new Intent().putExtra("IMAGE_PATH", Ui.image("avatar")));
        // The upload starts 300 ms after the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestServer.idleUntil(() -> Ui.dialogText().contains(Ui.string(R.string.upload_success)));
        // Reads the details back from the server. The new head picture URL must differ from
        // before, contain the uid followed by a slash, and equal the session's copy, so the server
        // and the local session agree.
        UserDetailBean detail = ApiClient.getAppRetrofit().create(UserService.class)
                .getUserDetails(UserSession.token, me.uid, me.uid).toBlocking().first().info;
        assertNotEquals(before, detail.headpicurl);
        assertTrue(detail.headpicurl.contains(me.uid + "/"));
        assertEquals(detail.headpicurl, UserSession.getInstance().getUser().getHeadpicurl());
    }

    @Test
    public void anotherUsersProfileFollowsAndUnfollows() throws Exception {
        Users.User star = Users.register("他人");
        // Called while star is the most recently registered user. The returned ballot title is
        // what star's joined list must show in row 0.
        String title = Users.voteInNewBallot("他人投的");
        Users.User me = Users.register("访客");
        // A bare Activity serves as the launch context. Passing null info here leads to
        // UserDetailActivity, while aMediaAccountOpensTheCelebrityPage passes the fetched info
        // bean and gets RedVUserDetailActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openUserDetail(from, star.uid, null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is used to build the page, so it gets exactly the extras the
        // launcher set.
        Activity page = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();

        TestServer.idleUntil(() -> page.findViewById(R.id.txt_udetail_ur_txt) != null);
        TextView nickname = page.findViewById(R.id.txt_sudetail_nickname);
        TextView follow = page.findViewById(R.id.txt_udetail_ur_txt);
        TextView fans = page.findViewById(R.id.txt_sudetail_fannum);
        // Both the nickname and the follow label must be filled before the fans count is read, so
        // the user data has loaded.
        TestServer.idleUntil(() -> star.nickname.equals(String.valueOf(nickname.getText()))
                && Ui.string(R.string.ur_follow_ta).equals(String.valueOf(follow.getText())));
        assertEquals("0", String.valueOf(fans.getText()));
        // The first tab lists the votes that user took part in, each with that user's choice.
        TestServer.idleUntil(() -> {
            RecyclerView joined = page.findViewById(R.id.recyclerview_frag_list_general);
            return joined != null && joined.getAdapter() != null && joined.getAdapter().getItemCount() > 0
                    && Ui.texts(Ui.row(joined, 0)).contains(title);
        });
        RecyclerView joined = page.findViewById(R.id.recyclerview_frag_list_general);
        // The same row must also show star's choice, formatted through user_join_choice with the
        // option text "是".
        assertTrue(Ui.texts(Ui.row(joined, 0)).contains(String.format(Ui.string(R.string.user_join_choice), "是")));

        // The first tap follows. The label turns to followed, the fans count to 1, and star's fans
        // list on the server holds me.
        page.findViewById(R.id.txt_udetail_follow).performClick();
        TestServer.idleUntil(() -> Ui.string(R.string.followed).equals(String.valueOf(follow.getText())));
        TestServer.idleUntil(() -> "1".equals(String.valueOf(fans.getText())));
        assertTrue(holds(relations("getOtherFans.do", star.uid), me.uid));

        // The same button toggles back. Label, count and star's server-side fans list all return
        // to the unfollowed state.
        page.findViewById(R.id.txt_udetail_follow).performClick();
        TestServer.idleUntil(() -> Ui.string(R.string.ur_follow_ta).equals(String.valueOf(follow.getText())));
        TestServer.idleUntil(() -> "0".equals(String.valueOf(fans.getText())));
        assertTrue(relations("getOtherFans.do", star.uid).isEmpty());
    }

    @Test
    public void aMediaAccountOpensTheCelebrityPage() throws Exception {
        Users.User star = Users.register("红人");
        // Users.kol(1) runs while star is the most recently registered user. Star's info then
        // reports note3 "v1", which is asserted before the launch.
        Users.kol(1);
        Users.User me = Users.register("粉丝");
        OtherUserInfoBean info = ApiClient.getApplicationRetrofit().create(UserService.class)
                .getUserInfo(UserSession.token, star.uid).toBlocking().first().getInfo();
        assertEquals("v1", info.note3);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing the fetched info bean is what leads openUserDetail to RedVUserDetailActivity in
        // this case.
        ActivityLauncher.openUserDetail(from, star.uid, info);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RedVUserDetailActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(RedVUserDetailActivity.class, intent).setup().get();
        TextView nickname = page.findViewById(R.id.txt_redvuser_nickname);
        TextView follow = page.findViewById(R.id.tv_follow);
        TextView fans = page.findViewById(R.id.txt_redvuser_fan_num);
        TestServer.idleUntil(() -> star.nickname.equals(String.valueOf(nickname.getText())));
        // This page's labels are compared with literal strings. The fans text is the fans
        // resource, then a space, then the count, for example "<fans> 0".
        assertEquals("关注TA", String.valueOf(follow.getText()));
        assertEquals(Ui.string(R.string.fans) + " 0", String.valueOf(fans.getText()));

        page.findViewById(R.id.vg_follow).performClick();
        // A single wait covers the label change and the count rising to 1 together, after which
        // the server's fans list is checked.
        TestServer.idleUntil(() -> "已关注".equals(String.valueOf(follow.getText()))
                && (Ui.string(R.string.fans) + " 1").equals(String.valueOf(fans.getText())));
        assertTrue(holds(relations("getOtherFans.do", star.uid), me.uid));
    }

    @Test
    public void myFollowListShowsWhomIFollowAndUnfollowsFromTheRow() throws Exception {
        Users.User star = Users.register("列表里");
        Users.User me = Users.register("我关注");
        // The follow is seeded on the server before the list opens, so the list should hold
        // exactly this one row.
        ApiClient.getBaseRetrofit().create(UserService.class)
                .followUser(UserSession.token, me.uid, star.uid).toBlocking().first();
        HomePageActivity home = openMineTab(me).get();
        home.findViewById(R.id.layout_sudetail_follow).performClick();
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserRelationActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(UserRelationActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.com_recycler_view);
        // Waits for exactly one row, the seeded follow; its label must read followed.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        TextView button = Ui.row(list, 0).findViewById(R.id.btn_mine_user_follow);
        assertTrue(Ui.texts(Ui.row(list, 0)).contains(star.nickname));
        assertEquals(Ui.string(R.string.followed), String.valueOf(button.getText()));

        // The click goes to right_btn_mine_user while the label lives in btn_mine_user_follow. The
        // row stays in the list, its label turns to follow, and my follow list on the server ends
        // up empty.
        Ui.row(list, 0).findViewById(R.id.right_btn_mine_user).performClick();
        TestServer.idleUntil(() -> Ui.string(R.string.follow).equals(String.valueOf(
                ((TextView) Ui.row(list, 0).findViewById(R.id.btn_mine_user_follow)).getText())));
        assertTrue(relations("getMyFollow.do", me.uid).isEmpty());
    }

    @Test
    public void anEmptyFansListSaysSo() throws Exception {
        Users.User me = Users.register("没粉丝");
        // Builds the fans-list intent directly, with the same UID and fans_flag extras the
        // profile's fans layout sends.
        Intent intent = new Intent().putExtra("UID", me.uid).putExtra("fans_flag", true);
        Activity page = Robolectric.buildActivity(UserRelationActivity.class, intent).setup().get();
        TextView msg = page.findViewById(R.id.urship_error_msg);
        // A user with no fans must see ur_i_fans_no_data in the error message view once loading
        // ends.
        TestServer.idleUntil(() -> Ui.string(R.string.ur_i_fans_no_data).equals(String.valueOf(msg.getText())));
    }
}
