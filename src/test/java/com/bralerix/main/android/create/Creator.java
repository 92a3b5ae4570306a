package com.bralerix.main.android.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.AddBallotInfo;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Users (phones 1394000xxxx), picture files and screen look-ups shared by the vote-creation tests. */
final class Creator {

    private Creator() {
    }

    /** Registers the phone user once per JVM through the app's APIs and makes it the session user. */
    static String user(String phone) {
        UserInfoBean saved = TestServer.register(phone, "c" + phone.substring(7), 2, "1996-03-08");
        UserSession.getInstance().setUser(saved, true);
        return saved.getUid();
    }

    /** Publishes a text ballot as the session user, with the request the create screen's model sends. */
    static String ballot(String head, String... options) {
        AddBallotInfo info = ApiClient.getAppRetrofit().create(BallotApi.class).createBallot(
                UserSession.uid, "-1", head, "", "", "", 0, String.join("---1piao", options), "", "",
                "2099-12-31 23:59:59", "", UserSession.token).toBlocking().first();
        assertEquals(info.msg, 0, info.err_code);
        return info.getBallotid();
    }

    /** A PNG of the given size in the app's cache folder, as the image chooser leaves one. */
    static File picture(String name, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(PiaoApplication.getContext().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * The activity the app started for a result, checked for its class and request code. Robolectric
     * keeps one queue of started activities for the whole app; earlier entries of other classes
     * (permission requests, screens the test already took) are passed over.
     */
    static Intent startedForResult(Activity host, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(host).getNextStartedActivityForResult();
            assertNotNull(expected.getSimpleName() + " not started", started);
        } while (!isFor(started.intent, expected));
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The next intent the app started for an activity of that class. */
    static Intent started(Activity host, Class<?> expected) {
        Intent intent;
        do {
            intent = shadowOf(host).getNextStartedActivity();
            assertNotNull(expected.getSimpleName() + " not started", intent);
        } while (!isFor(intent, expected));
        return intent;
    }

    /** Starts the activity the app launched, with the intent the app built. */
    static <T extends Activity> T next(Activity host, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(host, expected)).setup().get();
    }

    private static boolean isFor(Intent intent, Class<?> expected) {
        return intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName());
    }

    /** The text of the last toast-style dialog (ToastHelper / ToastUtils). */
    static String toast() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no toast shown", dialog);
        TextView text = dialog.findViewById(R.id.txt_toast);
        assertNotNull("latest dialog is not a toast", text);
        return text.getText().toString();
    }

    /** The texts of the visible text views under root, in layout order. */
    static java.util.List<String> texts(android.view.View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static String string(int resId) {
        return PiaoApplication.getContext().getString(resId);
    }
}
