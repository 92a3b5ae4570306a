/*
 * Exercises a local PiaoServer through the app's own Retrofit interfaces, with no activity
 * involved. The single test sends an SMS, registers with the code the server recorded, stores the
 * returned user in UserSession, then picks the first discover ballot and votes for its first
 * option. It checks the vote through getBallotDetail, where answerNums and that option's countNum
 * each grow by one. It then checks that a second vote by the same user is refused and that an
 * unknown token yields err_code 50.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.CommonParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The server stand-in, through the app's own Retrofit interfaces: a registered user logs in and votes.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    /**
     * Reads a ballot's detail with the static UserSession token and uid, so it only works after
     * setUser.
     */
    private static BallotDetailBean detail(String ballotId) {
        return ApiClient.getAppRetrofit().create(BallotApi.class)
                .getBallotDetail(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info;
    }

    @Test
    public void registeredUserLogsInAndVoteCounts() {
        PiaoServer server = TestServer.start();
        String phone = "13900000001";
        // sendSms comes first because server.smsCode(phone) can only return a code the server has
        // recorded for that phone.
        ApiClient.getAppRetrofit().create(ValidationService.class).sendSms(phone, "+86").toBlocking().first();
        LoginResponse registered = ApiClient.getBaseRetrofit().create(AccountApi.class)
                .registerByPhone(phone, server.smsCode(phone), "voter", 1, "1995-01-01", "Android", "test", "1.1", "15", "100144")
                .toBlocking().first();
        assertEquals(0, registered.err_code);
        // setUser fills the static UserSession.token and uid that every later call reads.
        UserSession.getInstance().setUser(registered.getInfo().getUser(), true);
        assertNotNull(UserSession.token);

        List<HomePageOldVoteBean> votes = ApiClient.getBaseRetrofit().create(HomeApi.class)
                .getDiscoverBallots(CommonParams.commonParams()).toBlocking().first().getData();
        // The ballot id is the getMaxId of the first discover entry; votes.get(0) needs the list
        // to be non-empty.
        String ballotId = String.valueOf(votes.get(0).getMaxId());
        BallotDetailBean before = detail(ballotId);
        OptionBean option = before.allAnswer.get(0);

        BallotApi ballots = ApiClient.getAppRetrofit().create(BallotApi.class);
        NetInfoResponse vote = ballots.joinBallot(ballotId, option.getId(), UserSession.uid, UserSession.token, 0)
                .toBlocking().first();
        assertEquals(0, vote.err_code);
        BallotDetailBean after = detail(ballotId);
        // Example: with answerNums 4 and the option at 2 before the vote, the detail must read 5
        // and 3 after it.
        assertEquals(before.answerNums + 1, after.answerNums);
        assertEquals(option.getCountNum() + 1, after.allAnswer.get(0).getCountNum());

        // one vote a user, and a token the server never issued is an expired session (50)
        assertNotEquals(0, ballots.joinBallot(ballotId, option.getId(), UserSession.uid, UserSession.token, 0)
                .toBlocking().first().err_code);
        assertEquals(50, ballots.joinBallot(ballotId, option.getId(), UserSession.uid, "no-such-token", 0)
                .toBlocking().first().err_code);
    }
}
