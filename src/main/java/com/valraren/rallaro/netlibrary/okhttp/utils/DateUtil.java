/*
 * Static date and time helpers built on the device's default calendar and time zone. They format
 * millisecond timestamps, name weekdays in Chinese or English, split second counts into hours,
 * minutes and seconds, and compare a day with today. String inputs are parsed as yyyy-MM-dd or
 * yyyy-MM-dd HH:mm:ss, and each call creates its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String getFormatDate(String f, long date) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		String dd = sdf.format(new Date(date));
		return dd;
	}

	/**
	 * Splits a count of seconds into [hours, minutes, seconds]: 3725 gives [1, 2, 5], 125 gives
	 * [0, 2, 5] and 45 gives [0, 0, 45]. The inner checks only skip writes that would be zero
	 * anyway.
	 */
	@SuppressLint("SdCardPath")
	public static int[] getTimeStamp(long times) {

		DecimalFormat format = new DecimalFormat("00");
		int[] stamp = new int[3];

		if (times / 3600 >= 1) {
			stamp[0] = (int) (times / 3600);
			if ((times % 3600) >= 1) {
				stamp[1] = (int) ((times % 3600) / 60);
				if (((times % 3600) % 60) >= 1) {
					stamp[2] = (int) ((times % 3600) % 60);
				}
			}

		} else if (times / 60 >= 1 && (times / 60 < 60)) {
			stamp[0] = 0;
			stamp[1] = (int) (times / 60);
			if ((times % 60) >= 1) {
				stamp[2] = (int) (times % 60);
			}
		} else {
			stamp[0] = 0;
			stamp[1] = 0;
			stamp[2] = (int) times;
		}
		return stamp;

	}

	@SuppressLint("SimpleDateFormat")
	public static String getWeekDay(long time) {
		String week = "星期";
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
		// Sunday through 6 for Saturday, and the cases map that index to the Chinese weekday
		// character.
		int dayWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayWeek) {
		case 0:
			week += "日";
			break;
		case 1:
			week += "一";
			break;
		case 2:
			week += "二";
			break;
		case 3:
			week += "三";
			break;
		case 4:
			week += "四";
			break;
		case 5:
			week += "五";
			break;
		case 6:
			week += "六";
			break;
		default:
			break;
		}
		return week;
	}

	public static String getENWeekDay(long time) {
		String week = "Mon.";
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		int dayWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayWeek) {
		case 0:
			week = "Sun.";
			break;
		case 1:
			week = "Mon.";
			break;
		case 2:
			week = "Tues";
			break;
		case 3:
			week = "Wed.";
			break;
		case 4:
			week = "Thur.";
			break;
		case 5:
			week = "Fri.";
			break;
		case 6:
			week = "Sat.";
			break;
		default:
			break;
		}
		return week;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getWeekDay(String date) {
		String week = "星期";
		// strToDate returns null for text that does not start with a yyyy-MM-dd date, and setTime
		// then throws, so the input must have that form.
		Date dd = strToDate(date);
		Calendar c = Calendar.getInstance();
		c.setTime(dd);
		int dayWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayWeek) {
		case 0:
			week += "日";
			break;
		case 1:
			week += "一";
			break;
		case 2:
			week += "二";
			break;
		case 3:
			week += "三";
			break;
		case 4:
			week += "四";
			break;
		case 5:
			week += "五";
			break;
		case 6:
			week += "六";
			break;
		default:
			break;
		}
		return week;
	}

	public static String getENWeekDay(String date) {
		String week = "Monday";
		Date dd = strToDate(date);
		Calendar c = Calendar.getInstance();
		c.setTime(dd);
		int dayWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayWeek) {
		case 0:
			week = "Sunday";
			break;
		case 1:
			week = "Monday";
			break;
		case 2:
			week = "Tuesday";
			break;
		case 3:
			week = "Wednesday";
			break;
		case 4:
			week = "Thursday";
			break;
		case 5:
			week = "Friday";
			break;
		case 6:
			week = "Saturday";
			break;
		default:
			break;
		}
		return week;
	}

	public static int getWeekByDate(String date) {
		int week = 0;
		Date dd = strToDate(date);
		Calendar c = Calendar.getInstance();
		c.setTime(dd);
		int dayWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		switch (dayWeek) {
		case 0:
			week = 0;
			break;
		case 1:
			week = 1;
			break;
		case 2:
			week = 2;
			break;
		case 3:
			week = 3;
			break;
		case 4:
			week = 4;
			break;
		case 5:
			week = 5;
			break;
		case 6:
			week = 6;
			break;
		default:
			break;
		}
		return week;
	}

	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition form does not throw: it returns null when parsing fails and ignores
		// any text after a valid date.
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	public static long getMils(String string) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			// A ParseException is printed and 0 is returned, so a failed parse looks like the
			// epoch itself.
			time = sdf.parse(string).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static long getMils(String string, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long time = 0;
		try {
			time = sdf.parse(string).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String todayFormat(long timeStamp) {
		// 定义最终返回的结果字符串。
		String str = "";
		// 获取指定毫秒数的年，月，日信息。
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(System.currentTimeMillis());
		pre.setTime(predate);
		Calendar cal = Calendar.getInstance();
		Date date = new Date(timeStamp);
		cal.setTime(date);
		int diffDay;
		// Only a timestamp in the current calendar year gets a label; any other year returns the
		// empty string, even yesterday seen on the first day of a year. Differences 0, -1 and -2
		// give today, yesterday and the day before, and any other same-year difference, future
		// days included, gives the weekday name.
		if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
			diffDay = cal.get(Calendar.DAY_OF_YEAR)
					- pre.get(Calendar.DAY_OF_YEAR);

			if (diffDay == 0) {
				str = "今天";
			} else if (diffDay == -1) {
				str = "昨天";
			} else if (diffDay == -2) {
				str = "前天";
			} else {
				str = getWeekDay(timeStamp);
			}

		}
		return str;
	}

	public static int dayTodayFormat(long startDate, long endDate) {
		int  day = 0;
		// 获取指定毫秒数的年，月，日信息。
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(startDate);
		pre.setTime(predate);
		Calendar cal = Calendar.getInstance();
		Date date = new Date(endDate);
		cal.setTime(date);
		int diffDay;
		// Day-of-year of endDate minus that of startDate, or 0 when they fall in different years:
		// day 60 to day 63 gives 3, and an end before the start gives a negative count.
		if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
			diffDay = cal.get(Calendar.DAY_OF_YEAR)
					- pre.get(Calendar.DAY_OF_YEAR);
             day = diffDay;

		}
		return day;
	}

	public static String getDays(long timeStamp){

		// Whole days in timeStamp, rounded down, plus one; 0 gives "1 rallaro" and 86400000 gives
		// "2 rallaro".
		return (timeStamp/86400000)+1+" rallaro";
	}
	public static int getDay(long timeStamp){

		return (int) ((timeStamp/86400000)+1);
	}
	/**
	 * 天数格式化
	 * 
	 * @param day
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dayFormat(String day) {
		// 定义最终返回的结果字符串。
		String str = null;
		// 获取指定毫秒数的年，月，日信息。
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(System.currentTimeMillis());
		pre.setTime(predate);
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, the exception is printed and cal keeps the current time, so the
			// result is the today label rather than null.
			Date date = getDateFormat().parse(day);
			cal.setTime(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int diffDay;
		if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
			diffDay = cal.get(Calendar.DAY_OF_YEAR)
					- pre.get(Calendar.DAY_OF_YEAR);

			if (diffDay == 0) {
				str = "今";
			} else if (diffDay == -1) {
				str = "昨";
			} else if (diffDay == -2) {
				str = "前";
			}

		}
		return str;
	}

	/**
	 * 获取日期格式
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat getDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format;
	}

	public static int getDaysByYearMonth(int year, int month) {

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		// Setting the day to 1 keeps a current day number such as 31 from pushing a shorter target
		// month into the next one.
		cal.set(Calendar.DATE, 1);

		// roll changes only DATE and wraps within the month, so one day back from the 1st is the
		// last day: month 4 gives 30, month 2 of a leap year 29. month is 1-based, Calendar.MONTH
		// 0-based.
		cal.roll(Calendar.DATE, -1);
		int maxDate = cal.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 比较日期大小
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean compareTo(String start, String end) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		boolean flag = false;
		try {
			Date d1 = sdf.parse(start);
			Date d2 = sdf.parse(end);
			// true when start is on or before end; false otherwise, and also when either string
			// fails to parse.
			if (d1.before(d2) || d1.equals(d2)) {
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return flag;
	}

	public static long getDays(String date) {
		long l = 0;
		long start = getMils(date);
		long curent = System.currentTimeMillis();
		// Whole days from now until date, truncated toward zero, so past dates give negative
		// counts. A date not in yyyy-MM-dd HH:mm:ss form makes getMils return 0 and yields a large
		// negative count.
		l = (start - curent) / 1000 / 60 / 60 / 24;

		return l;
	}

	public static String getMin(Long times) {
		StringBuffer sb = new StringBuffer();

		// 3725 seconds gives "1 h 2 min". Minutes are appended only when the remainder exceeds 60
		// seconds, so 3660 gives "1 h " and fewer than 60 seconds give the empty string.
		if (times / 3600 >= 1) {
			sb.append(times / 3600).append(" h ");
			if ((times % 3600) > 60) {
				sb.append((times % 3600) / 60).append(" min");
			}

		} else if (times / 60 >= 1 && (times / 60 < 60)) {
			sb.append(times / 60).append(" min");
		}
		return sb.toString();
	}

	public static long[] getChangeTime(Long times) {
		long[] time = new long[2];
		// Same split as getMin, as [hours, minutes]: 7300 seconds gives [2, 1], and the minutes
		// stay 0 when the hour remainder is 60 seconds or less.
		if (times / 3600 >= 1) {
			time[0] = times / 3600;
			if ((times % 3600) > 60) {
				time[1] = (times % 3600) / 60;
			}

		} else if (times / 60 >= 1 && (times / 60 < 60)) {
			time[1] = times / 60;
		}
		return time;
	}

	@SuppressLint("SdCardPath")
	public static String getENMonth(String substring) {
		String month = "Jan.";
		// The text must be a base-10 integer, leading zeros allowed, or parseInt throws
		// NumberFormatException. A number outside 1 to 12 returns "Jan.".
		switch (Integer.parseInt(substring)) {
		case 1:
			month = "Jan.";
			break;
		case 2:
			month = "Feb.";
			break;
		case 3:
			month = "Mar.";
			break;
		case 4:
			month = "Apr.";
			break;
		case 5:
			month = "May.";
			break;
		case 6:
			month = "Jun.";
			break;
		case 7:
			month = "Jul.";
			break;
		case 8:
			month = "Aug.";
			break;
		case 9:
			month = "Sept.";
			break;
		case 10:
			month = "Oct.";
			break;
		case 11:
			month = "Nov.";
			break;
		case 12:
			month = "Dec.";
			break;

		default:
			break;
		}
		return month;
	}
}
