package com.bralerix.main.android.constant;

/**
 * Shared numbers of the first-generation screens.
 */
public class Constant {

    /**
     * Bytes of one Chinese character in String.getBytes() (UTF-8, Android's default charset).
     */
    public static final int CHINESE_BYTE_LENGTH = 3;

    /**
     * Horizontal move, in pixels, after which a banner pager takes the touch.
     */
    public static final int TOUCH_SLOP = 10;
}
