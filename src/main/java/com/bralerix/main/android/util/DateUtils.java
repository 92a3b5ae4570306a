package com.bralerix.main.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates of vote creation under the first-generation names; the work is util.time.DateUtils'.
 */
public class DateUtils {

    /**
     * Now, as "yyyy/MM/dd HH:mm:ss".
     */
    public static String getCurrentPreTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    public static int getDays() {
        return com.bralerix.main.android.util.time.DateUtils.getDaysInCurrentMonth();
    }

    /**
     * Default end of a new vote: three days from now.
     */
    public static Date getDeadDate() {
        return com.bralerix.main.android.util.time.DateUtils.getThreeDaysLaterDate();
    }

    public static String getDeadDateString() {
        return com.bralerix.main.android.util.time.DateUtils.getThreeDaysLaterChineseText();
    }

    /**
     * Earliest end time the picker offers, "yyyy-MM-dd HH:mm".
     */
    public static String getVoteChooseTime() {
        return com.bralerix.main.android.util.time.DateUtils.getNextHourTimeText();
    }

    /**
     * Latest end time the picker offers: a week from now.
     */
    public static String getVoteEndTime() {
        return com.bralerix.main.android.util.time.DateUtils.getSevenDaysLaterText();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm"; an empty or unreadable text gives now.
     */
    public static Date getVoteEndDate(String time) {
        return com.bralerix.main.android.util.time.DateUtils.parseDateTime(time);
    }
}
