package com.bralerix.main.android.customview.timeselector;

/**
 * Small text helpers.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Vote count as shown on the cards: below 10000 the number itself, from 10000 on in units of
     * 10000 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String getVoteNumberString(long voteNum) {
        if (voteNum < 10000) {
            return String.valueOf(voteNum);
        }
        long tenths = voteNum / 1000;
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
