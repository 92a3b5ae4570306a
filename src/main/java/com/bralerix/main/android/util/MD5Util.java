package com.bralerix.main.android.util;

import com.bralerix.main.android.util.codec.CryptoHelper;

/**
 * Password hash the first-generation login and registration send: 32 lower-case hex digits of MD5.
 */
public class MD5Util {

    public static String MD5(String text) {
        return CryptoHelper.md5(text);
    }
}
