package com.bralerix.main.android.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Users (phones 1392000xxxx), ballots and screen look-ups shared by the home tests. */
final class Home {

    private Home() {
    }

    /** Registers the phone user once per JVM through the app's APIs and makes it the session user. */
    static UserInfoBean user(String phone) {
        UserInfoBean saved = TestServer.register(phone, "首页" + phone.substring(7), 1, "1994-04-04");
        UserSession.getInstance().setUser(saved, true);
        return saved;
    }

    /** Publishes a text ballot as the session user, as the create screen's model does. */
    static String ballot(String head) {
        return ApiClient.getAppRetrofit().create(BallotApi.class).createBallot(
                UserSession.uid, "-1", head, "", "", "", 0, "是---1piao否", "", "",
                "2099-12-31 23:59:59", "", UserSession.token).toBlocking().first().getBallotid();
    }

    /** The next screen the activity started, past the permission request (which names no class). */
    static Intent nextScreen(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Texts of the visible TextViews under root, in layout order. */
    static List<String> texts(View root) {
        return TestServer.texts(root);
    }

    /** The card (a row that takes taps) showing the text, scrolled into view; null if none. */
    static View row(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.hasOnClickListeners() && texts(row).contains(text)) return row;
        }
        return null;
    }
}
