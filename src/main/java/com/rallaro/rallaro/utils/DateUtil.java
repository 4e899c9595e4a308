/*
 * Formats Unix-second timestamps as date strings and builds a localized weekday label: a prefix
 * string chosen by a flag, followed by the day name from string resources. The timestamp overload
 * of getWeek first renders the date through getTime, then follows the same parse-and-switch path
 * as the string overload.
 */
package com.rallaro.rallaro.utils;

import android.content.Context;

import com.rallaro.rallaro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期转换工具类
 */
public class DateUtil {

    /**
     * 转换时间格式
     * type 需要转换的时间格式类型如yyyy-MM-dd
     *
     * @return
     */
    public static String getTime(long times, String type) {
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        // times is in seconds; the 1000l literal keeps the multiplication in long, and the
        // resulting milliseconds are formatted in the default time zone.
        return sdf.format(times * 1000l);
    }

    public static String getWeek(Context context, String datatime, boolean isXingqi) {
        String Week;
        // isXingqi picks which of two prefix resources starts the label.
        if (isXingqi) {
            Week = context.getResources().getString(R.string.week_xingqi);
        } else {
            Week = context.getResources().getString(R.string.week_zhou);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time from getInstance, so today's weekday is
            // returned.
            c.setTime(format.parse(datatime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week01 is the Sunday string and
        // week07 the Saturday one.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                // Each case appends to the prefix, so the result is the prefix followed by one day
                // name.
                Week += context.getResources().getString(R.string.week01);
                break;
            case 2:
                Week += context.getResources().getString(R.string.week02);
                break;
            case 3:
                Week += context.getResources().getString(R.string.week03);
                break;
            case 4:
                Week += context.getResources().getString(R.string.week04);
                break;
            case 5:
                Week += context.getResources().getString(R.string.week05);
                break;
            case 6:
                Week += context.getResources().getString(R.string.week06);
                break;
            case 7:
                Week += context.getResources().getString(R.string.week07);
                break;
            default:
                break;
        }
        return Week;
    }

    public static String getWeek(Context context, long times, boolean isXingqi) {
        String Week;
        if (isXingqi) {
            Week = context.getResources().getString(R.string.week_xingqi);
        } else {
            Week = context.getResources().getString(R.string.week_zhou);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Rendering to yyyy-MM-dd and parsing back drops the time of day, so only the date decides
        // the weekday; any time on a Monday appends week02.
        String datatime = getTime(times, "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(datatime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                Week += context.getResources().getString(R.string.week01);
                break;
            case 2:
                Week += context.getResources().getString(R.string.week02);
                break;
            case 3:
                Week += context.getResources().getString(R.string.week03);
                break;
            case 4:
                Week += context.getResources().getString(R.string.week04);
                break;
            case 5:
                Week += context.getResources().getString(R.string.week05);
                break;
            case 6:
                Week += context.getResources().getString(R.string.week06);
                break;
            case 7:
                Week += context.getResources().getString(R.string.week07);
                break;
            default:
                break;
        }
        return Week;
    }
}
