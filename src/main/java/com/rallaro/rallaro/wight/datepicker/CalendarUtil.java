/*
 * Works out month lengths, leap years, the weekday a month starts on and month names, using only
 * the numbers passed in and keeping no state between calls. The length and name methods fold
 * months 0 and 13 back into 1-12.
 */
package com.rallaro.rallaro.wight.datepicker;

import android.content.Context;

import com.rallaro.rallaro.R;

import java.util.Calendar;

/**
 * Gregorian month arithmetic for the calendar grid. The methods are static: CalendarAdapter calls
 * them through a field it never assigns.
 */
public class CalendarUtil {

    /** Leap year of the Gregorian calendar. */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 1900 is not a leap year, 2000 is.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Number of days of month (1-12) in a year that is (or is not) a leap year. Month 0 is taken
     * as the December before and 13 as the January after, as the grid asks for its neighbours.
     */
    public static int getDaysOfMonth(boolean isLeapyear, int month) {
        // Folds any month into 1-12, even a negative one: 0 gives ((-1 % 12) + 12) % 12 + 1 = 12,
        // and 13 gives 1.
        int m = ((month - 1) % 12 + 12) % 12 + 1;
        switch (m) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Weekday of the first day of the month (1-12): 0 for Sunday up to 6 for Saturday, which is
     * also the number of leading cells of a grid whose weeks start on Sunday.
     */
    public static int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Clearing zeroes the time fields, and the lenient default Calendar rolls month 0 or 13
        // into the neighbouring year.
        cal.clear();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting one gives 0 for Sunday.
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Full name of month (1-12), as the app shows it in headers. */
    public static String getBigRightMonth(Context context, int month) {
        String[] names = context.getResources().getStringArray(R.array.choose_month);
        int m = ((month - 1) % 12 + 12) % 12;
        // A month beyond the resource array falls back to its number as text.
        return m < names.length ? names[m] : String.valueOf(month);
    }
}
