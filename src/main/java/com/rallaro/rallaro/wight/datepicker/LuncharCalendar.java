/*
 * Converts a Gregorian date to the Chinese lunisolar date by setting an ICU ChineseCalendar to the
 * same instant, then builds month and day names from the fixed tables. getLunarDate also finds the
 * leap month of that lunar year and stores it in the shared static leapMonth, so callers read that
 * field right after the call, and each call overwrites it. The year animal and stem-branch names
 * come from plain arithmetic on the Gregorian year, not from the conversion.
 */
package com.rallaro.rallaro.wight.datepicker;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

/**
 * Chinese lunisolar calendar of a Gregorian date: lunar day and month names, the leap month of the
 * lunar year, the year's animal and its sexagenary (stem-branch) name. The conversion itself is
 * ICU's astronomical Chinese calendar. The members are static: CalendarAdapter reaches them through
 * a field it never assigns.
 */
public class LuncharCalendar {

    /** Leap month (1-12) of the lunar year of the last date converted, 0 when it has none. */
    public static int leapMonth = 0;

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * Both calendars use this one zone, so the instant set in one reads back as the same civil day
     * in the other.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("UTC");

    /**
     * Lunar date of the Gregorian year/month (1-12, with 0 and 13 meaning the neighbouring
     * years' December and January)/day. With fullDate the month and day are given ("四月初八"),
     * otherwise the day alone ("初八"), or the month's name on its first day ("四月", "闰四月").
     * Also sets {@link #leapMonth} for the lunar year of that date.
     */
    public static String getLunarDate(int year, int month, int day, boolean fullDate) {
        ChineseCalendar cc = toChinese(year, month, day);
        int lunarMonth = cc.get(ChineseCalendar.MONTH) + 1;
        boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        int lunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
        // Worked out on every call, which costs a second walk through the lunar year.
        leapMonth = leapMonthOf(cc.get(ChineseCalendar.EXTENDED_YEAR));
        // MONTH counts from 0, so lunar month 1 picks the first table entry; a leap month gets the
        // extra prefix.
        String monthName = (leap ? "闰" : "") + MONTHS[lunarMonth - 1] + "月";
        if (fullDate) {
            return monthName + dayName(lunarDay);
        }
        // Without fullDate, day 1 shows the month name instead, which marks where each lunar month
        // begins.
        return lunarDay == 1 ? monthName : dayName(lunarDay);
    }

    /** Animal of the Chinese year that mostly overlaps the Gregorian year. */
    public static String animalsYear(int year) {
        // mod keeps the index in 0-11 for any year; year 4, and every twelfth year after it, maps
        // to the first animal.
        return ANIMALS[mod(year - 4, 12)];
    }

    /** Stem-branch name of the Chinese year that mostly overlaps the Gregorian year ("甲子"). */
    public static String cyclical(int year) {
        int num = year - 4;
        // Stems repeat every 10 years and branches every 12, so the pair repeats every 60: for
        // 1984, num is 1980, which is 0 both mod 10 and mod 12, giving the first stem with the
        // first branch.
        return STEMS[mod(num, 10)] + BRANCHES[mod(num, 12)];
    }

    private static String dayName(int day) {
        // Days 10, 20 and 30 are spelled out because the tens-and-units rule would repeat the tens
        // sign; for day 8 the rule gives DAY_TENS[0] with NUMBERS[7], and for day 21 it gives
        // DAY_TENS[2] with NUMBERS[0].
        switch (day) {
            case 10:
                return "初十";
            case 20:
                return "二十";
            case 30:
                return "三十";
            default:
                return DAY_TENS[day / 10] + NUMBERS[(day - 1) % 10];
        }
    }

    private static ChineseCalendar toChinese(int year, int month, int day) {
        GregorianCalendar g = new GregorianCalendar(ZONE);
        g.clear();
        g.setLenient(true);
        // Lenient mode lets month 0 or 13 roll into the neighbouring year, and noon keeps the
        // instant away from midnight so the day cannot shift.
        g.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar cc = new ChineseCalendar(ZONE);
        cc.setTimeInMillis(g.getTimeInMillis());
        return cc;
    }

    /** Leap month (1-12) of a Chinese extended year, or 0. */
    private static int leapMonthOf(int extendedYear) {
        ChineseCalendar cc = new ChineseCalendar(ZONE);
        cc.clear();
        cc.set(ChineseCalendar.EXTENDED_YEAR, extendedYear);
        cc.set(ChineseCalendar.MONTH, 0);
        cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
        // Starts at the first day of the year's first non-leap month and steps one lunar month at
        // a time; ICU's add treats a leap month as its own step, so 13 steps cover a year that has
        // one.
        for (int i = 0; i < 13; i++) {
            // Stepping past the last month enters the next extended year, which ends the search
            // with no leap month found.
            if (cc.get(ChineseCalendar.EXTENDED_YEAR) != extendedYear) {
                break;
            }
            if (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return cc.get(ChineseCalendar.MONTH) + 1;
            }
            cc.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    private static int mod(int a, int n) {
        // Java's % keeps the dividend's sign, so adding n once more brings negative input into
        // 0..n-1: mod(-1, 12) is 11.
        return ((a % n) + n) % n;
    }
}
