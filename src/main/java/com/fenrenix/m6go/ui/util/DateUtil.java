/*
 * Thin static wrappers that forward to DateUtils.
 */
package com.fenrenix.m6go.ui.util;

/**
 * 同 DateUtils。
 */
public class DateUtil {

    public static String formatDate(long millis) { return DateUtils.formatDate(millis); }

    public static long toMillis(String date, String format) { return DateUtils.parseToMillis(date, format); }

    /** 两个时间是否同一天（本地时区） */
    public static boolean isSameDay(long millis1, long millis2) {
        // True only when DateUtils.formatDate gives exactly the same text for both times.
        return DateUtils.formatDate(millis1).equals(DateUtils.formatDate(millis2));
    }
}
