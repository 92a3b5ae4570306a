/*
 * Checks the HomePageActivity shell in Robolectric: the bottom tabs and centre button, the exit
 * dialog on back, the storage permission, and the once-a-day home tip. Before each test, setUp
 * keeps the application and makes one phone user the session user, and then each test builds its
 * own fresh activity. fragment finds an attached fragment by class, and tap clicks a view and then
 * moves the main looper a second ahead. The tip test first clears a stored preference by
 * reflection, because preferences persist across the tests in this JVM.
 */
package com.bralerix.main.android.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.PlayStarWelcomeActivity;
import com.bralerix.main.android.fragment.HomePageFragment;
import com.bralerix.main.android.fragment.SUserDetailFragment;
import com.bralerix.main.android.util.cache.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home shell (bottom tabs, centre button, exit dialog, storage permission, home tip). */
@RunWith(RobolectricTestRunner.class)
public class HomePageShellTest {

    /**
     * Kept so the permission test can grant storage access through the application's shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test here uses the same phone user, registered once per JVM.
        Home.user("13920000030");
    }

    /**
     * Returns the first attached fragment of that class, or null when none has been added yet.
     */
    private static <T extends Fragment> T fragment(HomePageActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A tab switches when its icon's bounce animation ends. */
    private static void tap(View v) {
        v.performClick();
        // One second of looper time lets the bounce animation finish and the tab switch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bottomTabsSwitchHomeAndMineAndCentreOpensStarGame() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        HomePageFragment homeTab = fragment(home, HomePageFragment.class);
        assertTrue(homeTab.isVisible());
        // The mine fragment is only added the first time its tab is tapped.
        assertNull(fragment(home, SUserDetailFragment.class));

        tap(home.findViewById(R.id.bottom_mine_layer));
        SUserDetailFragment mine = fragment(home, SUserDetailFragment.class);
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        // Switching tabs hides the other fragment instead of removing it, so homeTab stays
        // attached.
        assertTrue(homeTab.isHidden());

        tap(home.findViewById(R.id.bottom_home_layer));
        assertTrue(homeTab.isVisible());
        assertTrue(mine.isHidden());

        Thread.sleep(1100); // the centre button takes one tap a second
        home.findViewById(R.id.bottom_create).performClick();
        // The centre button opens the star game (its welcome page until it has been entered once).
        String next = Home.nextScreen(home).getComponent().getClassName();
        // Either class passes, because which screen opens depends on whether the game has been
        // entered before.
        assertTrue(next, next.equals(CatchStarActivity.class.getName())
                || next.equals(PlayStarWelcomeActivity.class.getName()));
    }

    @Test
    public void backAsksBeforeLeavingHome() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // onKeyDown is called directly, so the test does not depend on how the back key is
        // dispatched.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.is_confirm_to_exit),
                ((TextView) dialog.findViewById(R.id.text_dialog_content)).getText().toString());
        dialog.findViewById(R.id.text_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling closes the dialog and leaves home running.
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.findViewById(R.id.text_dialog_sure).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAndRefusingItClosesHome() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is kept, so both results below answer the same request.
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;

        home.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(home.isFinishing());
        home.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result finishes home.
        assertTrue(home.isFinishing());

        // Once granted, it is not asked again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // When the permission is already granted, the new activity makes no request at all.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void homeTipShowsOnTheFirstVisitOfTheDayOnly() throws Exception {
        // Preferences outlive a test in this JVM: start from a user who has not seen home today.
        Method store = PreferenceStore.class.getDeclaredMethod("getInstance");
        // getInstance and getPrefs are not public, so reflection is used to reach the store's
        // SharedPreferences.
        store.setAccessible(true);
        Method prefs = PreferenceStore.class.getDeclaredMethod("getPrefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.invoke(store.invoke(null))).edit().remove("HOMEPAGE_TIP_LAST_TIME").commit();

        // Looked at as the screen opens: the tip rises in and leaves again a few seconds later.
        HomePageActivity first = Robolectric.buildActivity(HomePageActivity.class).create().start().resume().get();
        // Checked right after resume, before any looper idling, so the delayed hide has not run
        // yet.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_tip).getVisibility());

        HomePageActivity second = Robolectric.buildActivity(HomePageActivity.class).create().start().resume().get();
        // The first visit stored today's time, so a second visit on the same day keeps the tip
        // gone.
        assertEquals(View.GONE, second.findViewById(R.id.iv_tip).getVisibility());
    }
}
