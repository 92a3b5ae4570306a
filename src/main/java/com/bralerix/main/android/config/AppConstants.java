package com.bralerix.main.android.config;

/**
 * Text limits counted in bytes of String.getBytes() (UTF-8): a Chinese character is three bytes, a
 * space one.
 */
public class AppConstants {

    public static final int CHINESE_CHAR_BYTES = 3;

    /**
     * Byte length of one character unit in nickname limits (one Chinese character).
     */
    public static final int CHAR_UNIT_LENGTH = CHINESE_CHAR_BYTES;

    public static final int SPACE_BYTES = 1;

    /**
     * Vote option text: 14 Chinese characters.
     */
    public static final int FOURTEEN_CHARS_BYTES = CHINESE_CHAR_BYTES * 14;

    /**
     * Vote title: 30 Chinese characters.
     */
    public static final int THIRTY_CHARS_BYTES = CHINESE_CHAR_BYTES * 30;

    /**
     * Vote description: 250 Chinese characters.
     */
    public static final int TWO_FIFTY_CHARS_BYTES = CHINESE_CHAR_BYTES * 250;
}
