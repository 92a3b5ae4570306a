package com.bralerix.main.android.util.encode;

import android.util.Base64;

/**
 * Bytes as URL-safe Base64 on one line, fit for a query parameter.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
