/*
 * Converts between Date objects, millisecond timestamps and formatted strings. Each formatter is
 * created per call with the default locale and time zone, so the output follows the device
 * settings.
 */
package com.fenrenix.m6go.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：时间相关的工具类
 */
public class DateUtils {
    /**
     * 计算两个时间差，返回的是毫秒
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     */
    public static long getMillisBetween(Date startDate, Date endDate) {
        // Either date being null gives -1. An end before the start gives a negative difference;
        // for example, an end one second before the start gives -1000.
        if (null != startDate && null != endDate) {
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();

            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);

            return endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
        } else {
            return -1;
        }
    }

    public static long parseToMillis(String dateString, String format) {
        long timeInMillis = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A string that fails to parse gives 0 (the epoch) after the stack trace is printed.
        try {
            timeInMillis = sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    public static String formatDate(long datemillisecond) {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format takes the boxed long as a Number and reads it as epoch milliseconds.
        return sp.format(datemillisecond);
    }

    public static String formatTime(long millis) {
        SimpleDateFormat sp = new SimpleDateFormat("HH:mm");
        return sp.format(millis);
    }
}
