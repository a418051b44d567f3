/*
 * Static date helpers built on Calendar and SimpleDateFormat. Calendar-based methods work in the
 * device's default time zone; the string methods take a pattern and time zone and always use
 * Locale.US, so digits and month names do not follow the user's language.
 */
package com.mirazo.pedometer.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Months are 1-based, weekdays are Calendar.DAY_OF_WEEK values, and the local time
 * zone is used unless one is given.
 */
public class DateUtil {
    public static Date appendDate(Date date, int days) {
        return append(date, Calendar.DATE, days);
    }

    /**
     * Uses Calendar.add, which clamps to the month's end; e.g. 31 January plus one month gives 28
     * or 29 February.
     */
    public static Date appendMonth(Date date, int months) {
        return append(date, Calendar.MONTH, months);
    }

    private static Date append(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static boolean isToday(Date date) {
        return isSameDate(date, new Date());
    }

    /**
     * Compares the calendar date only, ignoring the time: 00:01 and 23:59 of one day match.
     */
    public static boolean isSameDate(Date date1, Date date2) {
        int[] ymd1 = getIntegerYearMonthDayFromDate(date1);
        int[] ymd2 = getIntegerYearMonthDayFromDate(date2);
        return ymd1[0] == ymd2[0] && ymd1[1] == ymd2[1] && ymd1[2] == ymd2[2];
    }

    /**
     * The local start of the given day.
     */
    public static Date dateFromYMD(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields so the result is midnight; month - 1 converts to
        // Calendar's 0-based months.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    public static int[] getIntegerYearMonthDayFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Returns {year, month 1-12, day}; e.g. a date in March gives month 3.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public static int weekdayFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static String localizedMonthShortName(Context context, int month) {
        // month is 1-based: 1 gives January's short name in the first configured locale.
        return DateFormatSymbols.getInstance(locale(context)).getShortMonths()[month - 1];
    }

    public static String localizedWeekday(Context context, int weekday) {
        // weekday is a Calendar.DAY_OF_WEEK value, 1 for Sunday to 7 for Saturday, which matches
        // the array's indexing.
        return DateFormatSymbols.getInstance(locale(context)).getShortWeekdays()[weekday];
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String stringFromDate(Date date, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * Throws ParseException when the start of the string does not match the pattern; parse(String)
     * ignores trailing text.
     */
    public static Date dateFromString(String string, String pattern, TimeZone timeZone) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.parse(string);
    }
}
