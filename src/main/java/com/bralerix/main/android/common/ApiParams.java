package com.bralerix.main.android.common;

/**
 * Session values under the names the ranking requests use: longtime is the token and stringRandom
 * the uid. Kept in step with UserSession.
 */
public class ApiParams {

    public static String longtime;
    public static String stringRandom;

    static {
        UserSession.addOnChangeListener(ApiParams::sync);
        sync();
    }

    private static void sync() {
        longtime = UserSession.token;
        stringRandom = UserSession.uid;
    }
}
