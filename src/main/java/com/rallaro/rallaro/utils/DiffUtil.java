/*
 * Formats date ranges, trip lengths, elapsed times and distances as display text. The shared
 * static SimpleDateFormat fields parse "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" input and print the
 * year-month-day output; the String overload of getTimeDiff parses and then delegates to the Date
 * overload.
 */
package com.rallaro.rallaro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DiffUtil {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd");
    private static final SimpleDateFormat format1 = new SimpleDateFormat(
            "yyyy年MM月dd日");
    private static final SimpleDateFormat format2 = new SimpleDateFormat(
            "MM月dd日");
    private static final SimpleDateFormat format3 = new SimpleDateFormat(
            "dd日");

    /**
     * 给定两个时间，计算返回的格式为：年月日-年月日或者年月日-月日或者年月日-日
     *
     * @param startDateStr 开始日期
     * @param endDateStr   结束日期
     * @return
     */
    public static String getDate(String startDateStr, String endDateStr) {
        String result = "";
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            // On a parse failure that Calendar keeps the current time from getInstance.
            start.setTime(format.parse(startDateStr));
            end.setTime(format.parse(endDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result += format1.format(start.getTime());
        // The end is shortened to the parts that differ from the start: within one month it prints
        // only the day, e.g. the start followed by "-03日"; across a year it prints the full end
        // date; equal dates give only the start.
        if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
            result += "-" + format1.format(end.getTime());
        } else if (start.get(Calendar.MONTH) != end.get(Calendar.MONTH)) {
            result += "-" + format2.format(end.getTime());
        } else if (start.get(Calendar.DATE) != end.get(Calendar.DATE)) {
            result += "-" + format3.format(end.getTime());
        }
        return result;
    }

    /**
     * 给定两个时间，计算行程的天数
     *
     * @param startDateStr 开始日期
     * @param endDateStr   结束日期
     * @return
     */
    public static long getDateDiff(String startDateStr, String endDateStr) {
        long defaultDiff = 1;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            start.setTime(format.parse(startDateStr));
            end.setTime(format.parse(endDateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        // Counts both ends, so dates two days apart give 1 + 2 = 3 and equal dates give 1; whole
        // days come from truncating division by 86,400,000 ms.
        diff = diff != 0 ? defaultDiff + (diff / (1000 * 60 * 60 * 24)) : defaultDiff;
        return diff;
    }

    /**
     * 根据传入的日期字符串，和当前时间计算时间差
     *
     * @param time
     * @return
     */
    public static String getTimeDiff(String time) {
        String result = "";
        try {
            Date date = timeFormat.parse(time);
            result = getTimeDiff(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * 根据传入的日期，和当前时间计算时间差
     *
     * @param date
     * @return
     */
    public static String getTimeDiff(Date date) {
        long now = new Date().getTime(); // 当前时间（单位:毫秒)
        long orgi = date.getTime(); // 发评论的时间（单位：毫秒）
        long diff = (now - orgi) / 1000; // 发评论的时间至今的时间差（单位：秒）
        String result;

        if (diff < 300) {// 5分钟以内显示
            // Anything under 300 seconds, including a future time where diff is negative, shows
            // "刚刚".
            result = "刚刚";
        } else if (diff < 3600) // 1小时（60*60）内显示
        {
            result = diff / 60 + "分钟前";
        } else if (diff < 86400) // 1天（60 * 60 * 24）以内
        {
            result = diff / 60 / 60 + "小时前";
        } else if (diff < 2592000) // 1个月（60 * 60 * 24 * 30）以内
        {
            result = diff / 60 / 60 / 24 + "天前";
        } else { // 超过1个月
            // Past 30 days, a whole number of 30-day months shows as months, e.g. 90 days gives
            // "3月前", while 45 days stays "45天前".
            if (diff / 60 / 60 / 24 % 30 == 0) // 能够除尽（12个月、两个月以后这种形式）
            {
                result = diff / 60 / 60 / 24 / 30 + "月前";
            } else {
                result = diff / 60 / 60 / 24 + "天前";
            }
        }

        return result;
    }

    /**
     * 按球面余弦公式计算两点间距离并转换为显示文字
     */
    public static String getDistance(double x1, double y1, double x2, double y2) {
        String result;
        // x is the latitude and y the longitude in degrees; any coordinate exactly 0.0 is treated
        // as unknown.
        if (x1 != 0.0 && y1 != 0.0 && x2 != 0.0 && y2 != 0.0) {
            double radLat1 = x1 * (Math.PI / 180.0);
            double radLat2 = x2 * (Math.PI / 180.0);
            double s = Math.acos(Math.sin(radLat1) * Math.sin(radLat2)
                    + Math.cos(radLat1) * Math.cos(radLat2)
                    * Math.cos(y2 * (Math.PI / 180.0) - y1 * (Math.PI / 180.0)));
            // The central angle times the 6371 km mean earth radius gives kilometres, and s2 is
            // then whole metres.
            s = s * 6371.0;
            int s2 = (int) Math.round(1000.0 * s);
            // Up to 100 m shows "附近", under 1000 m shows metres, and larger values show whole
            // kilometres truncated, so 2500 m gives "2千米".
            result = s2 <= 100 ? "附近" : s2 < 1000 ? s2 + "米" : s2 / 1000 + "千米";
        } else {
            result = "未知";
        }

        return result;
    }
}
