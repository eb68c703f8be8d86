/*
 * Formats and parses dates with fixed patterns, and measures the gaps between them in days, hours
 * or minutes. Each format and parse builds a fresh SimpleDateFormat in the device's default time
 * zone with English symbols, so results follow the phone's time zone but not its language.
 */
package com.calrevo.hk.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化 / 解析 / 比较
 */
public class CalendarUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A new instance is built on every call because SimpleDateFormat keeps mutable state and must
     * not be shared across threads.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * A ParseException becomes null, so callers must check the result.
     */
    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getToday() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * yyyy-MM-dd
     */
    public static String convertToYYYYMMDD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * yyyyMMdd，如 20240315
     */
    public static String convert2YYYYMMDD(Date date) {
        return format("yyyyMMdd", date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String convertToYYYYMMDDHHMMSS(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * 毫秒 -> HH:mm
     */
    public static String formatHHmm(long time) {
        return format("HH:mm", new Date(time));
    }

    /**
     * 毫秒 -> yyyy-MM-dd
     */
    public static String formatYyyyMMdd(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    /**
     * 记录列表的时间：[0] yyyy，[1] MM-dd，[2] HH:mm
     */
    public static String[] formatAppHitoryString(long time) {
        Date date = new Date(time);
        return new String[]{format("yyyy", date), format("MM-dd", date), format("HH:mm", date)};
    }

    /**
     * 同上，time 为毫秒数的字符串
     */
    public static String[] formatAppHitoryString(String time) {
        // A non-numeric string throws NumberFormatException.
        return formatAppHitoryString(Long.parseLong(time));
    }

    /**
     * 20240315 -> 2024-03-15
     */
    public static String splitDateToString(int date) {
        String str = String.valueOf(date);
        // Needs exactly eight digits: a shorter value throws StringIndexOutOfBoundsException, and
        // any digits past the eighth are dropped.
        return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
    }

    /**
     * yyyy-MM-dd -> Date，格式不对时返回 null
     */
    public static Date string2DateyyyyMMdd(String text) {
        return parse("yyyy-MM-dd", text);
    }

    /**
     * yyyy-MM-dd HH:mm -> Date，格式不对时返回 null
     */
    public static Date string2DateYYYYMMddHHmm(String text) {
        return parse("yyyy-MM-dd HH:mm", text);
    }

    /**
     * 从 start 到 end 相差的自然日数（end 在后为正）
     */
    public static int compareDate(Date start, Date end) {
        // Both ends are cut to midnight first, so 23:00 on one day to 01:00 on the next counts as
        // 1 day. Rounding, rather than plain division, absorbs the 23- or 25-hour days around a
        // daylight-saving change.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    /**
     * date1 比 date2 晚多少小时（不足一小时的部分舍去）
     */
    public static long compareHour(Date date1, Date date2) {
        // Integer division truncates toward zero: 90 minutes gives 1, and minus 90 minutes gives
        // -1.
        return (date1.getTime() - date2.getTime()) / HOUR;
    }

    /**
     * 从 start 到 end 相差的分钟数（end 在后为正）
     */
    public static long compareMinute(Date start, Date end) {
        return compareMinute(start.getTime(), end.getTime());
    }

    public static long compareMinute(long start, long end) {
        // Same truncation: 119,999 ms gives 1 minute.
        return (end - start) / MINUTE;
    }

    private static long startOfDay(Date date) {
        // Uses the default time zone, matching the formatters above.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
