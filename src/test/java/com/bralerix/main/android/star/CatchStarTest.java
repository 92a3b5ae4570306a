/*
 * Drives the star-catching planet screen end to end under Robolectric, against the server that the
 * app's own APIs reach, and compares what the screen shows with the point centre data that
 * Stars.pointCentre fetches. Each test registers fresh users through Stars.register, which also
 * logs in the user just registered, so the order of registration decides whose session opens the
 * planet. openPlanet builds the activity and waits until a star slot is visible. planetOf captures
 * the intent that CatchStarActivity.startWithUid sends for another user's planet. The
 * choreographer is paused, so every wait goes through Stars.until, which turns the main looper in
 * 50 ms steps.
 */
package com.bralerix.main.android.star;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.StarRankAndDynamicActivity;
import com.bralerix.main.android.activity.StarVisitorActivity;
import com.bralerix.main.android.customview.catchstar.GetStarTipTextView;
import com.bralerix.main.android.customview.catchstar.SingleStarLayout;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 47–49: catching stars on one's own and a friend's planet, the ranking, the visitors. */
@RunWith(RobolectricTestRunner.class)
public class CatchStarTest {

    /**
     * Runs before each test; Stars.until pauses the choreographer again on each call, so this
     * mainly covers the frames before the first wait.
     */
    @Before
    public void setUp() {
        // The planet's animations may run forever; frames then come only as Stars.until moves the
        // clock.
        ShadowChoreographer.setPaused(true);
    }

    /** The star slots showing. */
    private static List<SingleStarLayout> shownStars(Activity planet) {
        // Only the direct children of the star background are scanned, so a slot nested deeper
        // would not be counted.
        ViewGroup bg = planet.findViewById(R.id.bg_catchstar);
        List<SingleStarLayout> stars = new ArrayList<>();
        for (int i = 0; i < bg.getChildCount(); i++) {
            View v = bg.getChildAt(i);
            // Slots that are invisible or gone are skipped, so the list holds only stars the user
            // could tap.
            if (v instanceof SingleStarLayout && v.getVisibility() == View.VISIBLE) {
                stars.add((SingleStarLayout) v);
            }
        }
        return stars;
    }

    /** The first star slot showing, or null. */
    private static SingleStarLayout shownStar(Activity planet) {
        List<SingleStarLayout> stars = shownStars(planet);
        // Returns null instead of throwing, so openPlanet can use it as a wait condition before
        // any star has appeared.
        return stars.isEmpty() ? null : stars.get(0);
    }

    private static String label(SingleStarLayout star) {
        // The label text changes when a star is caught, and the visitor tests wait on that change.
        return ((TextView) star.findViewById(R.id.txt_singlestar_typecontent)).getText().toString();
    }

    private static Activity openPlanet(Intent intent) throws Exception {
        // setup() runs the lifecycle up to a visible activity, but the star data arrives later,
        // hence the wait that follows.
        Activity planet = Robolectric.buildActivity(CatchStarActivity.class, intent).setup().get();
        Stars.until(() -> shownStar(planet) != null);
        return planet;
    }

    private static Intent planetOf(String uid) {
        // A plain throwaway activity serves only as the context for startWithUid; the intent is
        // read from its shadow and nothing is launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CatchStarActivity.startWithUid(from, uid);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void centreTabOpensOwnPlanetWhereCatchingAStarAddsItsPoints() throws Exception {
        UserInfoBean me = Stars.register("1995-08-20");
        // With the count at 1, the tab's intent is expected to name CatchStarActivity;
        // PlayStarTest sets it to 0 to reach the welcome screen instead.
        AppPrefs.setEnterCatchstarTimes(1);
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.bottom_create).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchStarActivity.class.getName(), intent.getComponent().getClassName());

        // The planet is built from the very intent the tab started, so it carries whatever extras
        // the tab put in.
        Activity planet = openPlanet(intent);
        assertEquals("爱玩星球", ((TextView) planet.findViewById(R.id.tv_center)).getText().toString());
        RecyclerView tags = planet.findViewById(R.id.rv_tag);
        // Tags load asynchronously, so the test waits for at least one row before laying the list
        // out tall to read every row.
        Stars.until(() -> tags.getAdapter().getItemCount() > 0);
        assertTrue(Stars.texts(Stars.laidOut(tags)).contains("狮子座"));
        TextView count = planet.findViewById(R.id.txt_catchstar_starnum);
        // The counter must match the server before any catch; the later check relies on this
        // starting value.
        int before = Stars.pointCentre(me.getUid()).userInfo.point;
        assertEquals(String.valueOf(before), count.getText().toString());

        shownStar(planet).performClick();
        // Waits for the counter text to change rather than for a fixed value, because the points a
        // star gives are not fixed here.
        Stars.until(() -> !count.getText().toString().equals(String.valueOf(before)));
        int after = Stars.pointCentre(me.getUid()).userInfo.point;
        assertTrue(after > before);
        assertEquals(String.valueOf(after), count.getText().toString());
    }

    @Test
    public void oxygenIsTakenOncePerVisit() throws Exception {
        UserInfoBean me = Stars.register("1992-03-02");
        // A count of 2 is a repeat visit, and an intent with no uid opens the logged-in user's own
        // planet.
        AppPrefs.setEnterCatchstarTimes(2);
        Activity planet = openPlanet(new Intent(RuntimeEnvironment.getApplication(), CatchStarActivity.class));
        // This is the server's star count before the oxygen is taken, and it is the baseline for
        // the +2 check.
        int stars = Stars.pointCentre(me.getUid()).pointFactorys.size();
        View oxygen = planet.findViewById(R.id.img_catchstar_energy);

        int shown = shownStars(planet).size();
        oxygen.performClick();
        // The oxygen flies to its two stars on the screen's draw loop.
        ViewGroup bg = planet.findViewById(R.id.bg_catchstar);
        // An offscreen bitmap the size of the background gives draw() a canvas, and each wait turn
        // draws one frame so the flight animation moves on.
        Canvas screen = new Canvas(Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888));
        Stars.until(() -> {
            bg.draw(screen);
            return shownStars(planet).size() == shown + 2;
        });
        assertEquals(stars + 2, Stars.pointCentre(me.getUid()).pointFactorys.size());
        oxygen.performClick();
        // The second tap is refused with a dialog, and the server's ballNum is then checked to be
        // 2.
        assertTrue(Stars.dialogText(planet).contains("今天已经吃过能量了"));
        assertEquals(2, Stars.pointCentre(me.getUid()).ballNum);
    }

    @Test
    public void visitorTakesAShareOfAFriendsStarOnlyOnce() throws Exception {
        // The owner registers first and the visitor second, so the visitor is logged in when the
        // friend's planet opens.
        UserInfoBean owner = Stars.register("1990-12-01");
        Stars.register("1991-05-05");
        Activity planet = openPlanet(planetOf(owner.getUid()));
        assertEquals("TA的爱玩星球", ((TextView) planet.findViewById(R.id.tv_center)).getText().toString());
        // On another user's planet the oxygen area is gone and the first star carries its
        // collectible label.
        assertEquals(View.GONE, planet.findViewById(R.id.layout_catchstar_energy).getVisibility());
        SingleStarLayout star = shownStar(planet);
        assertEquals("可收取", label(star));

        star.performClick();
        Stars.until(() -> label(star).equals("摘星"));
        ViewGroup bg = planet.findViewById(R.id.bg_catchstar);
        GetStarTipTextView tip = null;
        // Keeps the last matching child, so if several tips exist, the one checked is the latest
        // in child order.
        for (int i = 0; i < bg.getChildCount(); i++) {
            if (bg.getChildAt(i) instanceof GetStarTipTextView) tip = (GetStarTipTextView) bg.getChildAt(i);
        }
        assertEquals("+2", tip.getText().toString());
        // The owner's point centre must now list exactly one visitor.
        assertEquals(1, Stars.pointCentre(owner.getUid()).pointVisitors.size());

        // Tapping the same star again gives the refusal dialog instead of a second share.
        star.performClick();
        assertEquals("星光不多了，\n给小主留一点吧\n", Stars.dialogText(planet));
    }

    @Test
    public void planetOfAUserWithoutBirthdayIsRefusedAndCloses() throws Exception {
        UserInfoBean none = Stars.register(null);
        Stars.register("1993-07-07");
        // openPlanet is not used here because no star ever shows; the test waits for the refusal
        // dialog and then for the activity to finish itself.
        Activity planet = Robolectric.buildActivity(CatchStarActivity.class, planetOf(none.getUid())).setup().get();
        Stars.until(() -> Stars.dialogText(planet).contains("该用户还没有开通爱玩星球！"));
        Stars.until(planet::isFinishing);
    }

    @Test
    public void visitorsOpenTheRankingAndDynamicsOrTheFriendsVisitorList() throws Exception {
        UserInfoBean owner = Stars.register("1994-10-10");
        UserInfoBean visitor = Stars.register("1994-11-11");
        Activity friends = openPlanet(planetOf(owner.getUid()));
        shownStar(friends).performClick();
        // Catching first gives the owner's planet a visit to show in the visitor list and in the
        // dynamics.
        Stars.until(() -> label(shownStar(friends)).equals("摘星"));

        // On the friend's planet the visitors row opens that planet's visitors.
        friends.findViewById(R.id.vg_visitors).performClick();
        Intent intent = shadowOf(friends).getNextStartedActivity();
        assertEquals(StarVisitorActivity.class.getName(), intent.getComponent().getClassName());
        Activity visitors = Robolectric.buildActivity(StarVisitorActivity.class, intent).setup().get();
        RecyclerView list = visitors.findViewById(R.id.recyclerview);
        // Waits for more than one row before reading the texts, then looks for the visitor's
        // nickname and the share taken.
        Stars.until(() -> list.getAdapter().getItemCount() > 1);
        String shown = Stars.texts(Stars.laidOut(list));
        assertTrue(shown, shown.contains(visitor.getNickname()) && shown.contains("收取2星光"));

        // The owner's own planet shows the visit and opens the ranking with the dynamics.
        Stars.use(owner);
        // The session switches to the owner without registering again, and a count of 2 again
        // skips the first-visit path.
        AppPrefs.setEnterCatchstarTimes(2);
        Activity own = openPlanet(new Intent(RuntimeEnvironment.getApplication(), CatchStarActivity.class));
        View row = own.findViewById(R.id.vg_visitors);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        intent = shadowOf(own).getNextStartedActivity();
        assertEquals(StarRankAndDynamicActivity.class.getName(), intent.getComponent().getClassName());
        Activity rank = Robolectric.buildActivity(StarRankAndDynamicActivity.class, intent).setup().get();
        ViewPager pager = rank.findViewById(R.id.viewpager);
        // The pager's first page holds the ranking and the second the dynamics; both adapters fill
        // asynchronously.
        Stars.until(() -> pager.getChildCount() == 2);
        RecyclerView ranking = pager.getChildAt(0).findViewById(R.id.recyclerview);
        RecyclerView dynamics = pager.getChildAt(1).findViewById(R.id.recyclerview);
        Stars.until(() -> ranking.getAdapter().getItemCount() > 3 && dynamics.getAdapter().getItemCount() > 1);
        assertTrue(Stars.texts(Stars.laidOut(ranking)).contains(owner.getNickname()));
        assertTrue(Stars.texts(Stars.laidOut(dynamics)).contains(visitor.getNickname()));
    }
}
