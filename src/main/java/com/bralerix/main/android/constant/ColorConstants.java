package com.bralerix.main.android.constant;

/**
 * Colour palettes of the vote charts: one colour per option, for running and finished votes; the
 * pie chart uses the running palette.
 */
public class ColorConstants {

    public static final int[] voteColorIds = ColorResIDContant.voteColorResId;

    public static final int[] finishColorIds = ColorResIDContant.finishColorResId;

    public static final int[] cakeColorIds = ColorResIDContant.voteColorResId;
}
