/*
 * Formats and parses times with fixed SimpleDateFormat patterns: "yyyy/MM/dd HH:mm" for full
 * timestamps and "yyyy/MM/dd" for day-only strings. It also classifies dates against the device's
 * current time. Each call builds its own SimpleDateFormat and Calendar, so no formatter state is
 * shared between calls, and all work uses the default time zone. The day checks compare year and
 * day-of-year of two Calendars, and getDateString chains them into today/tomorrow/yesterday
 * labels. The delay helpers turn hour counts into milliseconds and format the sum with the main
 * pattern.
 */
package com.privirel.zhengfeishop.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatDateSimple(Date date) {
        return new SimpleDateFormat(
                "yyyy/MM/dd HH:mm").format(date);
    }

    public static String formatDate(Date date, String partner) {
        return new SimpleDateFormat(
                partner).format(date);
    }


    /**
     * Boxed overload: time must be non-null, because new Date(long) unboxes it. Otherwise it gives
     * the same output as the primitive overload below.
     */
    public static String getFormatDate(Long time) {
        Date now = new Date(time);
        return formatDateSimple(now);
    }

    /**
     * 获取格式化后的日期
     */
    public static String getFormatDate(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(time));
    }

    /**
     * 获取格式化后的当前日期
     */
    public static String getCurrentTime() {
        Date now = new Date(System.currentTimeMillis());
        return getMainDateFormat().format(now);

    }
    public static long getCurrentTimeNum() {
        return System.currentTimeMillis();

    }

    /**
     * timeString is parsed with the day-only pattern, so the result is midnight of that day. parse
     * stops once the pattern is matched, so a string with a trailing time part is still accepted.
     */
    public static boolean isToday(String timeString) throws ParseException {
        boolean isToday = false;
        Calendar calendar = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        Calendar time = Calendar.getInstance();
        time.setTime(getDateFormat().parse(timeString));
        int nowYear = calendar.get(Calendar.YEAR);
        int anotherYear = time.get(Calendar.YEAR);
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int anotherDayOfYear = time.get(Calendar.DAY_OF_YEAR);
        // Day-of-year values only mean the same day within one year, so the year check keeps, for
        // example, day 5 of two different years from matching.
        if (nowYear == anotherYear) {
            //两个时间的天数差
            int day = anotherDayOfYear - nowDayOfYear;
            if (day == 0) {//是同一天
                isToday = true;
            }
        }
        return isToday;
    }

    public static boolean isYesterday(String timeString) throws ParseException {
        boolean isToday = false;
        Calendar calendar = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        // Shifting the Calendar before reading YEAR and DAY_OF_YEAR lets the year roll back too,
        // so on day 1 of a year the target is the last day of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Calendar time = Calendar.getInstance();
        time.setTime(getDateFormat().parse(timeString));
        int nowYear = calendar.get(Calendar.YEAR);
        int anotherYear = time.get(Calendar.YEAR);
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int anotherDayOfYear = time.get(Calendar.DAY_OF_YEAR);
        if (nowYear == anotherYear) {
            //两个时间的天数差
            int day = anotherDayOfYear - nowDayOfYear;
            if (day == 0) {//是昨天
                isToday = true;
            }
        }
        return isToday;
    }

    public static boolean isTomorrow(String timeString) throws ParseException {
        boolean isToday = false;
        Calendar calendar = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        // The +1 day shift rolls the year forward as well, so on the last day of a year the target
        // becomes day 1 of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Calendar time = Calendar.getInstance();
        time.setTime(getDateFormat().parse(timeString));
        int nowYear = calendar.get(Calendar.YEAR);
        int anotherYear = time.get(Calendar.YEAR);
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int anotherDayOfYear = time.get(Calendar.DAY_OF_YEAR);
        if (nowYear == anotherYear) {
            //两个时间的天数差
            int day = anotherDayOfYear - nowDayOfYear;
            if (day == 0) {//是明天
                isToday = true;
            }
        }
        return isToday;
    }

    /**
     * 获取"今天/明天/昨天"描述，其他日期原样返回，解析失败返回空串
     */
    public static String getDateString(String timeString) {
        String date = "";
        try {
            // Each check re-parses timeString and reads the clock again. A string that parses but
            // matches none of the three days is returned unchanged.
            if (isToday(timeString)) {
                date = "今天";
            } else if (isTomorrow(timeString)) {
                date = "明天";
            } else if (isYesterday(timeString)) {
                date = "昨天";
            } else {
                date = timeString;
            }
        } catch (Exception e) {

        }
        return date;
    }
    /**
     * A fresh instance is made on every call, so no formatter is shared between callers.
     */
    public static SimpleDateFormat getMainDateFormat() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy/MM/dd");
    }

    /**
     * Parses a "yyyy/MM/dd HH:mm" string into epoch milliseconds in the default time zone.
     */
    public static long getDateLong(String time) {
        Calendar calendar = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        Date date = null;
        try {
            date = getMainDateFormat().parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 判断时间戳是否是今天
     *

     * @throws ParseException
     */
    public static boolean isToday(long timeString) throws ParseException {
        boolean isToday = false;
        Calendar calendar = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        Calendar time = Calendar.getInstance();
        // Here the argument is epoch milliseconds, so nothing is parsed. The year and day-of-year
        // comparison works the same as in the String overload.
        time.setTime(new Date(timeString));
        int nowYear = calendar.get(Calendar.YEAR);
        int anotherYear = time.get(Calendar.YEAR);
        int nowDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int anotherDayOfYear = time.get(Calendar.DAY_OF_YEAR);
        if (nowYear == anotherYear) {
            //两个时间的天数差
            int day = anotherDayOfYear - nowDayOfYear;
            if (day == 0) {//是同一天
                isToday = true;
            }
        }
        return isToday;
    }

    /**
     * 获取延时的时间
     * @param time 相对于当前的延时时间 小时
     */
    public static String getDelayDateFormatString(int time) {
        // 3600L makes the product long, so large hour counts don't overflow int. For example, time
        // = 24 gives 86,400,000 ms added to now.
        long mill = getCurrentTimeNum() + time * 3600L * 1000;
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
        return getMainDateFormat().format(mill);

    }
    public static Date getDelayDate(int time) {
        long mill = getCurrentTimeNum() + time * 3600L * 1000;
        return new Date(mill);

    }

    /**
     * 获取相对于起始时间延时的时间
     * @param mStartTime 起始时间
     * @param delayTime 延时时间
     */
    public static String getDelayDateWithStart(long mStartTime, int delayTime) {
        long mill = mStartTime + delayTime * 3600L * 1000;
        return getMainDateFormat().format(mill);
    }
    public static String getDelayDateWithStart(String mStartTime, float delayTime) {
        // Fractional hours are allowed: 1.5f * 3,600,000 = 5,400,000 ms (90 minutes). The long
        // cast drops any fraction of a millisecond.
        long mill = getDateLong(mStartTime) + (long)(delayTime * (3600 * 1000));
        return getMainDateFormat().format(mill);
    }

    /**
     * 获取startdate到enddate的间隔时间
     */
    public static String getDuration(String startdate,String enddate){
        double start = getDateLong(startdate);
        double end = getDateLong(enddate);
        double distance = end - start;
        // Returns hours as a double's text. For example, 10:00 to 11:30 gives 5,400,000 /
        // 3,600,000 = "1.5", and one whole hour gives "1.0".
        return distance / (3600 * 1000) + "";
    }


    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        // Both ends are truncated to midnight, so this counts calendar-day boundaries, not 24-hour
        // blocks: 23:00 to 01:00 the next day gives 1.
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // Integer division by 86,400,000 ms. An end date before the start date yields a negative
        // count.
        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime()
                .getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 将时间戳转为字符串
     */
    public   static   String   stampToDate(String timestamp) {
        // Null or empty input returns "" before any parsing.
        if (TextUtils.isEmpty(timestamp))return "";
        String res;
        SimpleDateFormat   simpleDateFormat   =   new   SimpleDateFormat("yyyy.M.d");
        // timestamp is in seconds, so "1000" becomes 1,000,000 ms. Non-numeric text makes new Long
        // throw NumberFormatException.
        long   lt   =   new   Long(timestamp)*1000;
        Date   date   =   new   Date(lt);
        res   =   simpleDateFormat.format(date);
        return   res;
    }

}
