package com.bralerix.main.android.profile;

import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.KolApi;
import com.bralerix.main.android.network.ValidationService;

/** Registers new phone users (1395000xxxx) through the app's own APIs and logs them in. */
final class Users {

    static final class User {
        final String uid, phone, nickname;
        final UserInfoBean info;

        User(UserInfoBean info, String phone) {
            this.info = info;
            this.uid = info.getUid();
            this.phone = phone;
            this.nickname = info.getNickname();
        }

        /** Makes this user the app's session user. */
        User login() {
            UserSession.getInstance().setUser(info, true);
            return this;
        }
    }

    private static int next = 0;

    private Users() {
    }

    /** A new user with a nickname made unique from the given one, logged in. */
    static User register(String nickname) {
        return register(nickname, "1995-06-15");
    }

    /** A new user with the given birthday ("yyyy-MM-dd", null for none), logged in. */
    static synchronized User register(String nickname, String birthday) {
        TestServer.start();
        ValidationService validation = ApiClient.getAppRetrofit().create(ValidationService.class);
        String phone;
        do {
            phone = String.format("1395000%04d", next++);
        } while (validation.validateMobile(phone).toBlocking().first().getInfo().getUserCount() != 0);
        return new User(TestServer.register(phone, nickname + phone.substring(7), 1, birthday), phone).login();
    }

    /** The session user applies for verification (1 media, 2 enterprise, 3 KOL); the server approves at once. */
    static void kol(int viptype) {
        ApiClient.getApplicationRetrofit().create(KolApi.class)
                .applyKol(UserSession.uid, "真名", "", UserSession.token, viptype, "", "", "", "", "")
                .toBlocking().first();
    }

    /** The session user creates a ballot and votes in it; returns its title. */
    static String voteInNewBallot(String title) {
        BallotApi api = ApiClient.getAppRetrofit().create(BallotApi.class);
        String head = title + UserSession.uid;
        String ballotId = api.createBallot(UserSession.uid, "1", head, "", "", "", 0, "是---1piao否", "", "0,0",
                "", "", UserSession.token).toBlocking().first().getBallotid();
        String choice = api.fetchBallotAnswers(ballotId, UserSession.token).toBlocking().first().getInfo().get(0).getId();
        api.joinBallot(ballotId, choice, UserSession.uid, UserSession.token, 1).toBlocking().first();
        return head;
    }
}
