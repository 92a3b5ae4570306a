package piaoserver;

/**
 * Test code alone: puts the server stand-in into a state that only time or an outside party brings
 * (a payment provider's confirmation, days of sign-ins).
 */
public final class TestState {

    private TestState() {
    }

    public static void markPaid(PiaoServer server, String orderNo) {
        server.store.orders.get(orderNo).status = "paid";
    }

    /** The user signed in on each of the given number of days up to yesterday. */
    public static void signedInUntilYesterday(PiaoServer server, String uid, int days) {
        Store.User u = server.store.user(uid);
        u.lastSignDay = Store.day(Store.now() - Store.DAY);
        u.keepSigninNum = days;
        u.signinNum = days;
    }
}
