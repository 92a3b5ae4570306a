package com.bralerix.main.android.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.customview.dialog.UpgradedVerDialog;
import com.bralerix.main.android.databean.tables.UpgradedVersionInfo;
import com.bralerix.main.android.db.UpgradedVersionInfoDao;
import com.bralerix.main.android.service.CloudService;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the startup config announces a new release and home prompts for the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePromptTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Home.user("13920000020");
    }

    @After
    public void tearDown() throws Exception {
        // Withdraw the release, so later screens in this JVM are not prompted.
        System.clearProperty("piao.release");
        runCloudService(1);
    }

    /**
     * Runs the startup-config service the Application starts at launch (Robolectric only records
     * the start), as the system would, and waits until the announced version (its id) is stored. A
     * launch after the first starts it again the way the Application does.
     */
    private void runCloudService(int versionId) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !CloudService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        if (started == null) {
            ActivityLauncher.startCloudService(app);
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(CloudService.class, started).create().startCommand(0, 1);
        TestServer.idleUntil(() -> {
            List<UpgradedVersionInfo> stored = new UpgradedVersionInfoDao().getAll();
            return stored != null && !stored.isEmpty() && stored.get(0).id == versionId;
        });
    }

    private static UpgradedVerDialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof UpgradedVerDialog && d.isShowing() ? (UpgradedVerDialog) d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void newReleaseIsOfferedOnceAndLeadsToTheAppStore() throws Exception {
        // Up to date: nothing is offered (home decides on resume, from the stored flag).
        runCloudService(1);
        assertFalse(AppPrefs.isUpgradedVersion());
        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertNull(prompt());

        System.setProperty("piao.release", "build=100150,type=1,title=发现新版本,content=修复已知问题#体验更流畅");
        runCloudService(100150);
        assertTrue(AppPrefs.isUpgradedVersion());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestServer.idleUntil(() -> prompt() != null);
        UpgradedVerDialog dialog = prompt();
        assertEquals("发现新版本", text(dialog, R.id.upgraded_title));
        assertEquals("修复已知问题\n体验更流畅", text(dialog, R.id.upgraded_txt));
        assertEquals("立即更新", text(dialog, R.id.upgraded_confirm));

        dialog.findViewById(R.id.upgraded_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.bralerix.main.android", store.getDataString());
        assertFalse(home.isFinishing());

        // An optional release is offered once.
        assertFalse(AppPrefs.isUpgradedVersion());
        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertNull(prompt());
    }

    @Test
    public void forcedReleaseClosesHomeWhenRefused() throws Exception {
        System.setProperty("piao.release", "build=100160,type=2,title=必须更新,content=旧版本已停止服务");
        runCloudService(100160);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestServer.idleUntil(() -> prompt() != null);
        prompt().findViewById(R.id.upgraded_cancel).performClick();
        assertTrue(home.isFinishing());

        // Still offered on the next visit, and the back key refuses it too.
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestServer.idleUntil(() -> prompt() != null);
        prompt().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
