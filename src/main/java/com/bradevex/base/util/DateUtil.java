/*
 * Converts between Date objects, millisecond timestamps and strings in caller-supplied
 * SimpleDateFormat patterns, and compares parsed times with each other or with the current clock.
 * Each method builds its own formatter per call, so no formatter state is shared between threads.
 * A ParseException never escapes: the methods return null, the unchanged input, false or 0L
 * instead.
 */
package com.bradevex.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Any exception gives null, so unparseable text and a null dateString look the same to the
     * caller.
     */
    public static Date convertStringToDate(String dateString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (Exception e) {

        }
        return date;
    }

    public static String convertDateToString(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String dateString = null;
        try {
            dateString = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return dateString;
    }

    /**
     * On a parse failure the original dateString comes back untouched, because it is only
     * reassigned after both the parse and the format succeed.
     */
    public static String convertDateStringToAnotherFormat(String dateString, String fromFormat, String toFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(fromFormat, Locale.getDefault());
        try {
            Date date = dateFormat.parse(dateString);
            dateFormat = new SimpleDateFormat(toFormat, Locale.getDefault());
            dateString = dateFormat.format(date);
        } catch (ParseException ex) {

        }
        return dateString;
    }

    public static String getCurrentDate(String format) {
        Calendar calendar = Calendar.getInstance();
        return convertDateToString(calendar.getTime(), format);
    }

    public static String convertTime(long timestamp, String format) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * True only when the parsed instant is strictly later than now; a pattern without a date part,
     * such as HH:mm, parses onto the epoch day and so yields false.
     */
    public static boolean afterCurrentTime(String time, String timeFormat) {
        long millis = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
        try {
            Date date1 = dateFormat.parse(time);
            return millis < date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean compareTime(String startTime, String endTime, String timeFormat) {
        try {
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(timeFormat);
            java.util.Date d1 = sdf.parse(startTime);
            java.util.Date d2 = sdf.parse(endTime);
            // The comparison is strictly less-than, so equal times return false; with HH:mm, 08:00
            // against 09:30 gives true.
            return d1.getTime() < d2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getLongTime(String time, String timeFormat){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Here 0L signals a parse failure, which callers cannot tell apart from a time exactly at
        // the epoch.
        return 0L;
    }
}
