/*
 * Picks a weather icon drawable from a numeric condition code passed as a string, and tells
 * whether the current local time falls strictly between 06:00 and 18:00. The icon lookup is a
 * plain switch where several codes share one drawable and any code without a case gets weather_na.
 * isDaytime builds today's two boundary instants and compares the current time against them.
 */
package com.rallaro.rallaro.utils;

import com.rallaro.rallaro.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 天气帮助类
 */
public class WeatherUtil {

    /**
     * 根据天气返回对应的图标
     *
     * @param weatherStr
     * @return
     */
    public static int getWeatherIcon(String weatherStr) {
        int icon = R.drawable.weather_18;
        // Codes group by hundreds and many codes share one drawable, e.g. every code from 200 to
        // 213 gives weather_23.
        switch (weatherStr) {
            case "100":
                icon = R.drawable.weather_02;
                break;
            case "101":
                icon = R.drawable.weather_11;
                break;
            case "102":
                icon = R.drawable.weather_11;
                break;
            case "103":
                icon = R.drawable.weather_11;
                break;
            // 104 does not share the weather_11 of 101 to 103; it gives weather_18.
            case "104":
                icon = R.drawable.weather_18;
                break;
            case "200":
                icon = R.drawable.weather_23;
                break;
            case "201":
                icon = R.drawable.weather_23;
                break;
            case "202":
                icon = R.drawable.weather_23;
                break;
            case "203":
                icon = R.drawable.weather_23;
                break;
            case "204":
                icon = R.drawable.weather_23;
                break;

            case "205":
                icon = R.drawable.weather_23;
                break;

            case "206":
                icon = R.drawable.weather_23;
                break;
            case "207":
                icon = R.drawable.weather_23;
                break;
            case "208":
                icon = R.drawable.weather_23;
                break;
            case "209":
                icon = R.drawable.weather_23;
                break;
            case "210":
                icon = R.drawable.weather_23;
                break;
            case "211":
                icon = R.drawable.weather_23;
                break;
            case "212":
                icon = R.drawable.weather_23;
                break;
            case "213":
                icon = R.drawable.weather_23;
                break;
            case "300":
                icon = R.drawable.weather_19;
                break;
            case "301":
                icon = R.drawable.weather_19;
                break;
            case "302":
                icon = R.drawable.weather_05;
                break;
            // There is no case for 303, so that code falls through to default and returns
            // weather_na.
            case "304":
                icon = R.drawable.weather_21;
                break;
            case "305":
                icon = R.drawable.weather_10;
                break;
            case "306":
                icon = R.drawable.weather_10;
                break;
            case "307":
                icon = R.drawable.weather_07;
                break;
            case "308":
                icon = R.drawable.weather_10;
                break;
            case "309":
                icon = R.drawable.weather_10;
                break;
            // 310 and 311 share weather_14, while 312 and 313 each get their own drawable.
            case "310":
                icon = R.drawable.weather_14;
                break;
            case "311":
                icon = R.drawable.weather_14;
                break;
            case "312":
                icon = R.drawable.weather_17;
                break;
            case "313":
                icon = R.drawable.weather_18;
                break;
            // Code 400 shares weather_19 with 300 and 301.
            case "400":
                icon = R.drawable.weather_19;
                break;
            case "401":
                icon = R.drawable.weather_04;
                break;
            case "402":
                icon = R.drawable.weather_08;
                break;
            case "403":
                icon = R.drawable.weather_08;
                break;
            case "404":
                icon = R.drawable.weather_20;
                break;
            case "405":
                icon = R.drawable.weather_20;
                break;
            case "406":
                icon = R.drawable.weather_18;
                break;
            case "407":
                icon = R.drawable.weather_18;
                break;
            // 500 and 501 share weather_22; 502 to 508 are split across several drawables.
            case "500":
                icon = R.drawable.weather_22;
                break;
            case "501":
                icon = R.drawable.weather_22;
                break;
            case "502":
                icon = R.drawable.weather_03;
                break;
            case "503":
                icon = R.drawable.weather_13;
                break;
            case "504":
                icon = R.drawable.weather_16;
                break;
            // 505 has no case, so it returns weather_na, while 504 and 506 share weather_16.
            case "506":
                icon = R.drawable.weather_16;
                break;
            case "507":
                icon = R.drawable.weather_12;
                break;
            case "508":
                icon = R.drawable.weather_12;
                break;
            default:
                // Any unlisted code, such as 314 or 600, ends here; a null code throws
                // NullPointerException at the switch before any case is tried.
                icon = R.drawable.weather_na;
                break;
        }
        return icon;
    }

    /**
     * 通过系统时期判断是黑夜还是白天
     *
     * @return
     */
    public static boolean isDaytime() {
        // calendar1 is today at 06:00:00.000 in the default time zone; only the time fields are
        // set, so the date stays today.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 6);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        Calendar calendar2 = Calendar.getInstance();
        // calendar2 is today at 18:00:00.000 in the same time zone.
        calendar2.set(Calendar.HOUR_OF_DAY, 18);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        long mil = new Date().getTime();
        // Both bounds are strict: 12:30 returns true, while exactly 06:00:00.000 or 18:00:00.000
        // returns false, as does any time between 18:00 and 06:00.
        return mil > calendar1.getTimeInMillis() && mil < calendar2.getTimeInMillis();
    }
}
