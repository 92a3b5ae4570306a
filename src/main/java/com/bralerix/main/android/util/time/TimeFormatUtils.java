/*
 * Converts between epoch milliseconds, Date and fixed text patterns, and turns time differences
 * into relative labels or countdown parts. The three relative formatters share one ladder of
 * thresholds built from the millisecond constants: under 2 seconds, under a minute, an hour, a day
 * and a week, then an absolute date. The parsers print the stack trace on failure and return a
 * fallback, which is 0, null or true depending on the method, so callers must check for it. The
 * age checks compare System.currentTimeMillis against a threshold. The remainder methods are meant
 * to be called in order, each taking the parts found before it.
 */
package com.bralerix.main.android.util.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {

    public static final long SECOND_MILLIS = 1000L;

    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;

    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    /**
     * One day is 86,400,000 ms; the constants are long, so products such as DAY_MILLIS * 7 are
     * computed in long arithmetic.
     */
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String formatCreateTime(long millisec) {
        Date time = new Date(millisec);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String dateString = "创建时间:  " + formatter.format(time);
        return dateString;
    }

    public static String formatRelativeTimeFromNow(long millisec) {
        long currentMillis = System.currentTimeMillis();
        // The difference is positive when millisec lies in the past; a future time gives a
        // negative difference, which falls into the first branch.
        long relativeDiffMillis = currentMillis - millisec;
        String result = "";
        // Tracing the ladder: 1,500 ms gives the just-now label, 59,999 gives 59 seconds, 90,000
        // gives 1 minute, and 7 days or more shows the date itself.
        if (relativeDiffMillis < 2 * SECOND_MILLIS) {
            result = "刚刚";
        } else if (relativeDiffMillis < MINUTE_MILLIS) {
            // Integer division truncates, so 119,999 ms still reads as 1 minute.
            int seconds = (int) (relativeDiffMillis / SECOND_MILLIS);
            result = seconds + "秒前";
        } else if (relativeDiffMillis < HOUR_MILLIS) {
            int minutes = (int) (relativeDiffMillis / MINUTE_MILLIS);
            result = minutes + "分钟前";
        } else if (relativeDiffMillis < DAY_MILLIS) {
            int hours = (int) (relativeDiffMillis / HOUR_MILLIS);
            result = hours + "小时前";
        } else if (relativeDiffMillis < DAY_MILLIS * 7) {
            int days = (int) (relativeDiffMillis / DAY_MILLIS);
            result = days + "天前";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateTimeString = formatter.format(new Date(millisec));
            result = dateTimeString;
        }
        return result;
    }

    public static String formatRelativeTimeFromNowMonthDay(long millisec) {
        long currentMillis = System.currentTimeMillis();
        long relativeDiffMillis = currentMillis - millisec;
        String result = "";
        if (relativeDiffMillis < 2 * SECOND_MILLIS) {
            result = "刚刚";
        } else if (relativeDiffMillis < MINUTE_MILLIS) {
            int seconds = (int) (relativeDiffMillis / SECOND_MILLIS);
            result = seconds + "秒前";
        } else if (relativeDiffMillis < HOUR_MILLIS) {
            int minutes = (int) (relativeDiffMillis / MINUTE_MILLIS);
            result = minutes + "分钟前";
        } else if (relativeDiffMillis < DAY_MILLIS) {
            int hours = (int) (relativeDiffMillis / HOUR_MILLIS);
            result = hours + "小时前";
        } else if (relativeDiffMillis < DAY_MILLIS * 7) {
            int days = (int) (relativeDiffMillis / DAY_MILLIS);
            result = days + "天前";
        } else {
            // The ladder is the same as in formatRelativeTimeFromNow; only this fallback after 7
            // days drops the year.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
            String dateTimeString = formatter.format(new Date(millisec));
            result = dateTimeString;
        }
        return result;
    }

    public static String formatRelativeTime(long millisec, long currentMillis) {
        // The reference time comes from the caller rather than the clock, so the result depends
        // only on the two arguments.
        long relativeDiffMillis = currentMillis - millisec;
        String result = "";
        if (relativeDiffMillis < 2 * SECOND_MILLIS) {
            result = "刚刚";
        } else if (relativeDiffMillis < MINUTE_MILLIS) {
            int seconds = (int) (relativeDiffMillis / SECOND_MILLIS);
            result = seconds + "秒前";
        } else if (relativeDiffMillis < HOUR_MILLIS) {
            int minutes = (int) (relativeDiffMillis / MINUTE_MILLIS);
            result = minutes + "分钟前";
        } else if (relativeDiffMillis < DAY_MILLIS) {
            int hours = (int) (relativeDiffMillis / HOUR_MILLIS);
            result = hours + "小时前";
        } else if (relativeDiffMillis < DAY_MILLIS * 7) {
            int days = (int) (relativeDiffMillis / DAY_MILLIS);
            result = days + "天前";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateTimeString = formatter.format(new Date(millisec));
            result = dateTimeString;
        }
        return result;
    }

    public static String formatDateMinute(long millisec) {
        Date time = new Date(millisec);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String dateString = formatter.format(time);
        return "" + dateString;
    }

    public static long parseSlashDateTime(String dateTimeString) {
        long timeMillis = 0;
        // Null or empty input, and text that fails to parse, both give 0.
        if (!TextUtils.isEmpty(dateTimeString)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            
            try {
                timeMillis = formatter.parse(dateTimeString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeMillis;
    }

    public static String formatTime(long millisec, String pattern) {
        String dateString = "";
        // 0 is treated as no time and yields an empty string rather than a formatted epoch.
        if (millisec!= 0) {
            Date time = new Date(millisec);
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            dateString = formatter.format(time);
        }
        return "" + dateString;
    }

    public static Date parseDateMinute(String dateTimeString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dateMinute = null;
        try {
            dateMinute = formatter.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when parsing fails, so callers must check before using the result.
        return dateMinute;
    }

    public static long parseTimeMillis(String timeText, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        long timeMillis = 0;
        try {
            timeMillis = formatter.parse(timeText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure gives 0; an invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException before the try block.
        return timeMillis;
    }

    public static long parseDashDateTimeOrZero(String yyyyMMddHHmmss) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMillis = 0;
        try {
            timeMillis = formatter.parse(yyyyMMddHHmmss).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 when the text does not match the pattern.
        return timeMillis;
    }

    public static long parseDashDateTime(String yyyyMMddHHmmss) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeMillis = 0;
        try {
            timeMillis = formatter.parse(yyyyMMddHHmmss).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Behaves exactly like parseDashDateTimeOrZero, including the 0 fallback.
        return timeMillis;
    }

    public static String formatDateOnly(long millis) {
        String dateString = "";
        Date time = new Date(millis);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        try {
            dateString = formatter.format(time);
        } catch (Exception e) {
        }
        return dateString;
    }

    public static String formatDateTimeSeconds(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatChineseDate(Date time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String timeString = formatter.format(time);
        return timeString;
    }

    public static String formatChineseDateFromMillis(long millis) {
        return formatChineseDate(new Date(millis));
    }

    // leaves out the year for dates in the current year
    public static String formatSmartDateTime(long millisec) {
        Date time = new Date(millisec);
        SimpleDateFormat formatter;
        // Date.getYear returns the year minus 1900, the form isCurrentYear compares against.
        if (isCurrentYear(time.getYear())) {
            formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        String dateString = formatter.format(time);
        return dateString;
    }

    public static boolean isCurrentYear(int year) {
        Date now = new Date();
        // Both sides are in getYear form, so passing a four-digit calendar year never matches.
        return year == now.getYear();
    }

    public static boolean isFutureDateTime(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean result = true;
        try {
            Date date = formatter.parse(dateTime);
            Date now = new Date();
            int dateNowRet = date.compareTo(now);
            // A time equal to now counts as not in the future; a parse failure skips this check
            // and leaves the result true.
            if (dateNowRet <= 0) {
                result = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isAfter(String dateTime1, String dateTime2) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean result = true;
        // An empty string on either side, or text that fails to parse, returns true; equal times
        // return false.
        if (!TextUtils.isEmpty(dateTime1) && !TextUtils.isEmpty(dateTime2)) {
            try {
                Date date1 = formatter.parse(dateTime1);
                Date date2 = formatter.parse(dateTime2);
                int afterEqualRet = date1.compareTo(date2);
                if (afterEqualRet <= 0) {
                    result = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatMonthDayMinute(long millisec) {
        Date time = new Date(millisec);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String dateString = formatter.format(time);
        return "" + dateString;
    }

    public static boolean isOlderThanOneDay(long millisec) {
        long currentMillis = System.currentTimeMillis();
        long relativeDiffMillis = currentMillis - millisec;
        // An age of exactly one day returns false; only a longer gap counts.
        if (relativeDiffMillis > DAY_MILLIS) {
            return true;
        }
        return false;
    }

    /**
     * Compares year and day of year in the default time zone.
     */
    public static boolean isToday(long millisec) {
        Calendar today = Calendar.getInstance();
        Calendar another = Calendar.getInstance();
        another.setTimeInMillis(millisec);
        return today.get(Calendar.YEAR) == another.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == another.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isOlderThanMonthDays(long millisec) {
        long currentMillis = System.currentTimeMillis();
        long relativeDiffMillis = currentMillis - millisec;
        // The threshold follows the length of the current month, so a 29-day-old item counts as
        // older in a 28-day month but not in a 31-day one.
        int monthDays = DateUtils.getDaysInCurrentMonth();
        if (relativeDiffMillis > DAY_MILLIS * monthDays) {
            return true;
        }
        return false;
    }

    public static int millisToDays(long timeMillis) {
        // Truncates, so 90,061,000 ms gives 1 day.
        return (int) (timeMillis / DAY_MILLIS);
    }

    public static int getHoursRemainder(long timeMillis, int days) {
        // Continuing that example, removing 1 day leaves 3,661,000 ms, which is 1 hour; days *
        // DAY_MILLIS is computed as long.
        return (int) ((timeMillis - days * DAY_MILLIS) / HOUR_MILLIS);
    }

    public static int getMinutesRemainder(long timeMillis, int days, int hours) {
        // Removing that hour leaves 61,000 ms, which is 1 minute.
        return (int) ((timeMillis - days * DAY_MILLIS - hours * HOUR_MILLIS) / MINUTE_MILLIS);
    }

    public static int getSecondsRemainder(long timeMillis, int days, int hours, int minutes) {
        // Removing that minute leaves 1,000 ms, which is 1 second, completing 1 day 1 hour 1
        // minute 1 second.
        return (int) ((timeMillis - days * DAY_MILLIS - hours * HOUR_MILLIS - minutes * MINUTE_MILLIS) / SECOND_MILLIS);
    }

    /**
     * Return the int seconds remaining of target from now
     *
     * @param now current time
     * @param target target time
     * @return -1 if target is not positive, 0 if target has passed
     */
    public static int getSecondsUntil(long now, long target) {
        int seconds;
        // A target of 0 or less means there is no target.
        if (target <= 0) {
            seconds = -1;
        } else {
            long delta = target - now;
            if (delta < 0) {
                seconds = 0;
            } else {
                // The result rounds down: now 10,000 and target 15,500 give 5.
                seconds = (int) (delta / SECOND_MILLIS);
            }
        }
        return seconds;
    }

    public static boolean isOlderThanThreeDays(long uploadTime) {
        long currentMillis = System.currentTimeMillis();
        long relativeDiffMillis = currentMillis - uploadTime;
        boolean result = false;
        // An age of exactly three days returns false.
        if (relativeDiffMillis > 3 * DAY_MILLIS) {
            result = true;
        }
        return result;
    }

    public static String formatDateTimeFromMillis(long millis) {
        Date date = new Date(millis);
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
    }
}
