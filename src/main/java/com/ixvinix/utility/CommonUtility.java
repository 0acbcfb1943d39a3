/*
 * Formats and parses dates in GMT+8. Loading the class sets the JVM-wide default time zone to
 * GMT+8, which affects every later date operation in the process; the formatters and Calendar also
 * set that zone explicitly. Unparseable input falls back to the current time instead of throwing.
 */
package com.ixvinix.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class CommonUtility {
    static {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    public static String formatDateString(String dateString, String format) {
        Date date;
        try {
            // Uses the deprecated, lenient Date(String) parser; any failure, including a null
            // string, yields the current time.
            date = new Date(dateString);
        } catch (Exception e) {
            date = new Date();
        }

        return formatDate(date, format);
    }

    public static String formatCalendar(Calendar c, String format) {
        Date date = c.getTime();
        return formatDate(date, format);
    }

    public static String formatDate(Date date, String format) {
        // Each call builds its own formatter, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat fm = new SimpleDateFormat(format);
        fm.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        return fm.format(date).toString();
    }

    public static Date now(String format) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        return c.getTime();
    }

    public static Date parseDate(String date, String format) {
        SimpleDateFormat fm = new SimpleDateFormat(format);
        fm.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date parsed;
        try {
            parsed = fm.parse(date);
        } catch (ParseException e) {
            // The stack trace is printed and the current time returned, so callers cannot tell a
            // failed parse from now.
            e.printStackTrace();
            parsed = new Date();
        }

        return parsed;
    }
}
