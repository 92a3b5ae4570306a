/*
 * Date helpers that read the current time, format it with fixed patterns, and compute calendar
 * facts such as month lengths and Sunday counts. Formatting and calendar arithmetic use the
 * device's default time zone and locale, and each call builds its own SimpleDateFormat.
 * getDaysInCurrentMonth chains getCurrentYear and getCurrentMonth into getDaysInMonth, and
 * TimeFormatUtils uses it for its month-based age check.
 */
package com.bralerix.main.android.util.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    public static String getCurrentCreateTimeText() {
        Date time = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String dateString = "创建时间: " + formatter.format(time);
        return dateString;
    }

    public static String getNextHourTimeText() {
        Date time = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(time);
        calendar.add(Calendar.HOUR, 1);
        // Only whole minutes are checked: a time on the hour gets one hour added and any other
        // time gets two, for example 10:00 becomes 11:00 and 10:15 becomes 12:15.
        if (time.getMinutes() > 0) {
            calendar.add(Calendar.HOUR, 1);
        }
        Date endTime = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String endTimeString = formatter.format(endTime);
        return endTimeString;
    }

    public static String getCurrentTimeText() {
        Date time = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String timeString = formatter.format(time);
        return timeString;
    }

    public static String getSevenDaysLaterText() {
        Date time = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(time);
        calendar.add(Calendar.DATE, 7);
        Date endTime = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String endTimeString = formatter.format(endTime);
        return endTimeString;    }

    public static Date getMidnightPlusThreeDays(Date time) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(time);
        // Date.getYear counts from 1900 and getMonth from 0, which matches Calendar's 0-based
        // months. Hour and minute become 0, while seconds and milliseconds keep the values they
        // had in time.
        calendar.set(time.getYear() + 1900, time.getMonth(), time.getDate(), 0, 0);
        // Calendar.add rolls across month and year ends, so three days after the 30th of a 31-day
        // month is the 2nd.
        calendar.add(Calendar.DATE, 3);
        Date endTime = calendar.getTime();
        return endTime;
    }

    public static String getCurrentDateText() {
        Date time = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd");
        String timeString = formatter.format(time);
        return timeString;
    }

    public static Date parseDateTime(String dateTimeString) {
        Date time = null;
        // Empty input and text that does not match the pattern both fall back to the current time,
        // so this method never returns null.
        if (TextUtils.isEmpty(dateTimeString)) {
            time = new Date();
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                time = formatter.parse(dateTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
                time = new Date();
            }
        }
        return time;
    }

    public static String getThreeDaysLaterChineseText() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        Date time = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String result = format.format(time);
        return result;
    }

    public static Date getThreeDaysLaterDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 3);
        Date time = c.getTime();
        return time;
    }

    public static String getCurrentDateChineseText() {
        Date time = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String timeString = formatter.format(time);
        return timeString;
    }

    public static int getCurrentYear() {
        Date time = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String timeString = formatter.format(time);
        return Integer.parseInt(timeString);
    }

    public static int getCurrentMonth() {
        Date time = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        String timeString = formatter.format(time);
        // MM gives 1 for January through 12 for December, the same numbering getDaysInMonth
        // expects.
        return Integer.parseInt(timeString);
    }

    public static boolean isLeapYear(int year) {
        // A year divisible by 100 is a leap year only if it is also divisible by 400; any other
        // year is a leap year when divisible by 4.
        if ((year % 100 == 0 && year % 400 == 0) || (year % 100 !=0 && year % 4 ==0))
            return true;
        return false;
    }

    public static int getDaysInCurrentMonth() {
        int year = getCurrentYear();
        int month = getCurrentMonth();
        return getDaysInMonth(year, month);
    }

    public static int getDaysInMonth(int year, int month) {
        int dayCount = 0;
        // Months are 1-based, and any value outside 1 to 12 leaves dayCount at 0.
        switch(month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayCount = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayCount = 30;
                break;
            case 2:
                dayCount = DateUtils.isLeapYear(year) ? 29 : 28;
        }

        return dayCount;
    }

    public static int countSundaysInMonth(int year, int month) {
        int dayCount = 0;
        dayCount = getDaysInMonth(year, month);

        // EEEE produces the full weekday name in the default locale, so a day counts only when
        // that name equals the Chinese text compared below; under a locale with other weekday
        // names the count is 0.
        SimpleDateFormat myDate = new SimpleDateFormat("EEEE");
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; each pass of the loop changes only the
        // day-of-month field.
        c.set(year, month - 1, 1);
        int days = 0;
        for (int i = 1; i <= dayCount; i++) {
            c.set(Calendar.DAY_OF_MONTH, i);
            String myDate2 = myDate.format(c.getTime());
            if (myDate2.equals("星期日")) {
                days++;
            }
        }
        return days;
    }

    ///////////////////////////////////////////////////////////////////////////
    // param is millisecond
    ///////////////////////////////////////////////////////////////////////////

    public static boolean isSameDay(long time1, long time2) {
        boolean result = false;
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        // The Date getters read the default time zone, so two instants hours apart still match
        // when they fall on the same local calendar day, such as 00:10 and 23:50.
        if (date1.getDate() == date2.getDate() && date1.getMonth() == date2.getMonth() && date1.getYear() == date2.getYear()) {
            result = true;
        }
        return result;
    }

}
