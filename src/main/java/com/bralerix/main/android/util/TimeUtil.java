/*
 * Converts between epoch milliseconds, Date and text in several fixed patterns, checks whether an
 * end time has passed, and splits a millisecond duration into days, hours, minutes and seconds.
 * Each method builds a fresh SimpleDateFormat in the device's default time zone and locale, so
 * calls share no formatter state. Parsers return 0 on a malformed string, and the end checks treat
 * such input as ended.
 */
package com.bralerix.main.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Durations in milliseconds; they are long, so products such as dealDay * ONE_DAY are computed
     * in long arithmetic.
     */
    public static final long ONE_MIN = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MIN;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public static final long ONE_SECOND = 1000;

    /**
     * 返回文字描述的日期
     */
    public static String getCreateTime(long timeMills) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only this formatter adds a fixed label; getMessageTime(long) gives the same timestamp
        // text without it.
        stringBuilder.append("创建时间: ");
        Date date = new Date(timeMills);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String currentTime = format.format(date);
        stringBuilder.append(currentTime);
        return stringBuilder.toString();
    }



    public static String getMessageTime(long timeMills) {
        StringBuilder stringBuilder = new StringBuilder();
        Date date = new Date(timeMills);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String currentTime = format.format(date);
        stringBuilder.append(currentTime);
        return stringBuilder.toString();
    }

    public static String getDraftTime(long timeMills) {
        StringBuilder stringBuilder = new StringBuilder();
        Date date = new Date(timeMills);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String currentTime = format.format(date);
        stringBuilder.append(currentTime);
        return stringBuilder.toString();
    }

    /**
     * Expects slash-separated dates; a string in the dash pattern fails to parse, and any failure
     * is logged and returns 0.
     */
    public static long getTime(String time){
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date endDate = null;
        long timeEnd = 0;
        try {
            endDate = sdfEnd.parse(time);
            timeEnd = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeEnd;
    }

    /**
     * Same parse as getHotTime, using the dash pattern; returns 0 on failure.
     */
    public static long getMessageTime(String time){
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        long timeEnd = 0;
        try {
            endDate = sdfEnd.parse(time);
            timeEnd = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeEnd;
    }

    public static long getHotTime(String time){
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        long timeEnd = 0;
        try {
            endDate = sdfEnd.parse(time);
            timeEnd = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeEnd;
    }

    /**
     * Formats only the date; the catch covers formatting errors, which leave an empty string.
     */
    public static String getVoteTime(long time) {
        StringBuilder stringBuilder = new StringBuilder();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            String currentTime = format.format(date);
            stringBuilder.setLength(0);
            stringBuilder.append(currentTime);
        } catch (Exception e) {

        }
        return stringBuilder.toString();
    }


    public static String getTime(Date time) {
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdfEnd.format(time);
    }

    public static String getEndShowTime(Date time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(time);
    }

    public static boolean isEnd(String endTime){
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        // Starts as true, so an unparsable endTime is reported as already ended.
        boolean isEnd = true;
        try {
            endDate = sdfEnd.parse(endTime);
            Date curDate = new Date();
            // Only a current time strictly later than the end counts as ended; a time exactly
            // equal to the end in milliseconds does not.
            isEnd = curDate.compareTo(endDate) > 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEnd;
    }

    /**
     * 判断是否超过时间 以nowTime为标准 Endtime的fomat yyyy-MM-dd HH:mm:ss
     * @param nowTime
     * @param endTime
     * @return
     */
    public static boolean isEnd(String nowTime, String endTime){
        SimpleDateFormat sdfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        boolean isEnd = true;
        // If either string is empty or either fails to parse, the result stays true, as if the end
        // had passed.
        if(!TextUtils.isEmpty(nowTime) && !TextUtils.isEmpty(endTime)) {
            try {
                Date curDate = sdfEnd.parse(nowTime);
                endDate = sdfEnd.parse(endTime);
                isEnd = curDate.compareTo(endDate) > 0;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isEnd;
    }



    public static String getCommentTime(long timeMills) {
        StringBuilder stringBuilder = new StringBuilder();
        Date date = new Date(timeMills);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String currentTime = format.format(date);
        stringBuilder.append(currentTime);
        return stringBuilder.toString();
    }

    public static boolean isOverOneday(long timeMills){
        // A future timeMills gives a negative difference and so false.
        long times = System.currentTimeMillis() - timeMills;
        return times > ONE_DAY;
    }

    public static boolean isOverOneMonth(long timeMills){
        long times = System.currentTimeMillis() - timeMills;
        // The threshold is ONE_DAY times the day count from DateUtils.getDays().
        return times > ONE_DAY*DateUtils.getDays();
    }

    /**
     * getDay, getHour, getMin and getSecond are chained, each taking the larger units already
     * extracted: 90061000 ms gives 1 day, the 3661000 left gives 1 hour, then 61000 gives 1
     * minute, then 1000 gives 1 second.
     */
    public static int getDay(long times){
        long dealTime = times;
        return (int) (dealTime / ONE_DAY);
    }

    public static int getHour(long times, int dealDay){
        long dealTime = times;
        return  (int)((dealTime - dealDay * ONE_DAY)/ONE_HOUR);
    }

    public static int getMin(long times, int dealDay, int dealHour){
        long dealTime = times;
        return (int)((dealTime - dealDay * ONE_DAY - dealHour*ONE_HOUR)/ONE_MIN);
    }

    public static int getSecond(long times, int dealDay, int dealHour, int dealMin){
        long dealTime = times;
        return (int)((dealTime - dealDay * ONE_DAY - dealHour*ONE_HOUR-dealMin*ONE_MIN)/ONE_SECOND);
    }
}
