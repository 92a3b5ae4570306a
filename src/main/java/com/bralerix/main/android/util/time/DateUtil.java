package com.bralerix.main.android.util.time;

/**
 * Time text in a given pattern, as TimeFormatUtils formats and parses it.
 */
public class DateUtil {

    public static String formatTime(long millis, String pattern) {
        return TimeFormatUtils.formatTime(millis, pattern);
    }

    public static long parseTime(String text, String pattern) {
        return TimeFormatUtils.parseTimeMillis(text, pattern);
    }
}
