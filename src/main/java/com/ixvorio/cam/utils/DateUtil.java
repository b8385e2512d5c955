package com.ixvorio.cam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and calendar helpers. Months are 1-based (1 = January) throughout.
 */
public class DateUtil {

    /**
     * Formats the date with the pattern in the local time zone.
     */
    public static String date2String(Date date, String pattern) {
        // A new SimpleDateFormat per call, as one instance must not be shared between threads;
        // Locale.US keeps digits and month names independent of the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Formats the date with the pattern, using the given locale's symbols (e.g. AM/PM).
     */
    public static String date2StringByLocal(Date date, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    /**
     * Parses the text with the pattern in the local time zone.
     */
    public static Date stringToDate(String text, String pattern) throws ParseException {
        // Throws ParseException when the start of the text does not match the pattern.
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /**
     * @param month 1-based month
     * @return the number of days in that month of that year
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day set below count.
        calendar.clear();
        // Calendar months are 0-based: getDaysOfMonth(2024, 2) sets February and returns 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the current year
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return the current month, 1-based
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Lays out a month as six weeks of seven days, Sunday first: the first row starts with the
     * last days of the previous month, and the cells after the month's last day count on with
     * the next month from 1.
     *
     * @param month 1-based month
     */
    public static int[][] getDayOfMonthFormat(int year, int month) {
        int[][] days = new int[6][7];
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Number of cells before the 1st: 0 for Sunday ... 6 for Saturday.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysOfMonth = getDaysOfMonth(year, month);
        // For January the previous month is December of the year before.
        int daysOfPrevMonth = month == 1 ? getDaysOfMonth(year - 1, 12) : getDaysOfMonth(year, month - 1);

        // 42 cells fill the 6 x 7 grid, enough for any month's leading and trailing days.
        for (int i = 0; i < 42; i++) {
            int day;
            if (i < leading) {
                // A month starting on Wednesday has leading 3, so after a 30-day month the first
                // row begins 28, 29, 30.
                day = daysOfPrevMonth - leading + 1 + i;
            } else if (i < leading + daysOfMonth) {
                day = i - leading + 1;
            } else {
                // With leading 3 and 31 days, cell 34 is the next month's 1.
                day = i - leading - daysOfMonth + 1;
            }
            days[i / 7][i % 7] = day;
        }
        return days;
    }

    /**
     * Formats a duration as HH:mm:ss, for example 75 seconds as "00:01:15".
     */
    public static String formatSecondsToString(int seconds) {
        // Hours are not wrapped at 24: 90000 seconds gives "25:00:00".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
