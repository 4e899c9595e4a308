/*
 * Adapter for a month grid that fills a fixed 37-cell array with trailing days of the previous
 * month, the days of the target month and leading days of the next month, each stored as
 * "day.lunar". The constructor turns a base date plus offsets into the target year and month, then
 * getCalendar gets month length and first weekday and getweek builds the cells. Taps go to
 * setSelect, which keeps a one- or two-day range in choose (day numbers) and selectDate (position
 * to yyyy-MM-dd), refusing days that fall inside trips in diselectList. getView paints that range,
 * today and blocked days from this shared state.
 */
package com.rallaro.rallaro.wight.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CreateTrackTimeBean;
import com.valraren.rallaro.netlibrary.okhttp.log.MyToast;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.widgetlibrary.DisableLineTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter {
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	/**
	 * Always 37 entries, which is also getCount; getView and setSelect split each entry at the
	 * first dot and parse the part before it as the day number.
	 */
	private String[] dayNumber = new String[37]; // 一个gridview中的日期存入此数组中
	private CalendarUtil calendarUtil = null;
	private LuncharCalendar luncharCalendar = null;
	private Context context;
	private Resources resources = null;
	private Drawable drawable = null;
	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";
	/**
	 * The pattern has no zero padding, so today's parts compare equal to String.valueOf of plain
	 * ints in getweek, for example "3" rather than "03".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	/**
	 * Set in getweek only when the shown month is the system month; it stays -1 otherwise, so no
	 * cell matches it.
	 */
	private int currentFlag = -1; // 用于标记当天
	/**
	 * getView gives these grid positions the mark background, and it skips them while the array is
	 * null or empty.
	 */
	private int[] schDateTagFlag = null; // 存储当月所有的日程日期

	private String showYear = ""; // 用于在头部显示的年份
	private String showMonth = ""; // 用于在头部显示的月份
	private String animalsYear = "";
	private String leapMonth = ""; // 闰哪一个月
	private String cyclical = ""; // 天干地支
	// 系统当前时间
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	/**
	 * time holds single blocked days as epoch seconds, and trip holds ranges whose start and end
	 * strings begin with a yyyy-MM-dd date; null means no day is blocked.
	 */
	private CreateTrackTimeBean.GData diselectList;
	public CalendarAdapter() {
		Date date = new Date();
		sysDate = sdf.format(date);
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}
	/**
	 * Day numbers of the shown month as strings; setSelect keeps a start and then an end that is
	 * not earlier.
	 */
	private List<String> choose =new ArrayList<>();

	/**
	 * Keyed by the tapped grid position string; each value is the zero-padded yyyy-MM-dd date of
	 * that cell.
	 */
	private Map<String,String> selectDate = new HashMap<>();

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		this.resources = rs;
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;
		// Positive sum: a multiple of 12 means December of an earlier year, e.g. month 11 plus 1
		// gives 12, so the year stays and the month is 12; 11 plus 3 gives 14, so the year goes up
		// by 1 and the month is 2.
		if (stepMonth > 0) {

			if (stepMonth % 12 == 0) {
				stepYear = year_c + jumpYear + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + jumpYear + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// Zero or negative sum relies on Java division truncating toward zero, e.g. month 1
			// minus 2 gives -1, so the year goes down by 1 and the month is 11; month 1 minus 13
			// gives -12, so the year goes down by 2 and the month is 12.
			stepYear = year_c + jumpYear - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {

			}
		}

		currentYear = String.valueOf(stepYear); // 得到当前的年份
		currentMonth = String.valueOf(stepMonth); // 得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
		currentDay = String.valueOf(day_c); // 得到当前日期是哪天
		getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
	}

	@Override
	public int getCount() {
		// Constant, so every month shows the same number of cells, with padding from the
		// neighbouring months.
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the position; cell data is read from dayNumber inside getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null parent means the root layout params of the item layout are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		}
		DisableLineTextView tv = convertView.findViewById(R.id.tvtext);

		// Only the Gregorian day before the dot is displayed; the lunar part is dropped.
		String d = dayNumber[position].split("\\.")[0];
		SpannableString sp = new SpannableString(d);//日
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体
		sp.setSpan(new RelativeSizeSpan(1.2f), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小

		tv.setText(sp);//设置选中的字体
		tv.setTextColor(Color.WHITE);
			// 本月的日期
			if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
		// Runs only for cells inside the shown month, so padding cells with the same day number
		// are not highlighted. One choice gives a full circle, and two give left and right caps.
		// If both choices are the same day, that day gets a full circle.
		if(choose.size()==1&&Integer.parseInt(choose.get(0)) == Integer.parseInt(d)){
			tv.setBackgroundResource(R.drawable.circle_select);
		}else if(choose.size()==2&& Integer.parseInt(choose.get(0)) == Integer.parseInt(d)){
			if(Integer.parseInt(choose.get(0)) == Integer.parseInt(choose.get(1))){
				tv.setBackgroundResource(R.drawable.circle_select);
			}else{
				tv.setBackgroundResource(R.drawable.circle_left);
			}
		}else if(choose.size()==2&&Integer.parseInt(choose.get(1)) == Integer.parseInt(d)){
			tv.setBackgroundResource(R.drawable.circle_right);
	  }else {
			// Today's cell keeps its own background only when no selection end lands on it.
			if (currentFlag == position) { // 设置当天的背景
				drawable = resources.getDrawable(R.drawable.current_day_bgc);
				tv.setBackgroundDrawable(drawable);
				tv.setTextColor(context.getResources().getColor(R.color.color_999999));
			} else {
				tv.setBackgroundResource(R.drawable.bg_null);
			}
		}

			// Zero-pads month and day, e.g. month 3 and day 7 give "-03-07", to match the
			// formatted blocked days and the trip date prefixes.
			String time = currentYear+"-"+(Integer.parseInt(currentMonth)<10?"0"+currentMonth:currentMonth)
					+"-"+(Integer.parseInt(d)<10?"0"+d:d);// 第几天
			// This overwrites the earlier colour. A day whose epoch seconds, multiplied by 1000
			// for milliseconds, format to the same date gets color_333333 and ends the loop; every
			// other day gets color_999999.
			if(diselectList!=null&&diselectList.time.size()>0){
				//不可选日期
				for(long l : diselectList.time){
					if(time.equals(DateUtil.getFormatDate("yyyy-MM-dd",l*1000L))){
						tv.setTextColor(context.getResources().getColor(R.color.color_333333));
						break;
					}else{
						tv.setTextColor(context.getResources().getColor(R.color.color_999999));
					}
				}
			}else{
				tv.setTextColor(context.getResources().getColor(R.color.color_999999));
			}

			// A day counts as inside a trip when DateUtil.compareTo holds for both start-to-day
			// and day-to-end, using the first ten characters of each trip time. drowLine is only
			// called while trips exist.
			boolean flag = false;
			//创建过行程的日期范围
			if(diselectList!=null&&diselectList.trip.size()>0){
				for(CreateTrackTimeBean.GTrip gData : diselectList.trip){
					if(DateUtil.compareTo(gData.startTime.substring(0,10),time)
							&&DateUtil.compareTo(time,gData.endTime.substring(0,10))){
						flag = true;
						break;
					}
				}
				tv.drowLine(flag);
			}

			drawable = resources.getDrawable(R.drawable.current_day_bgc);

			// Fills days strictly between the two chosen day numbers, e.g. with 5 and 9 chosen,
			// days 6, 7 and 8 get circle_normal.
			if(choose.size()>1&& Integer.parseInt(d) < Integer.parseInt(choose.get(1)) && Integer.parseInt(d) > Integer.parseInt(choose.get(0) ) ) {
				tv.setBackgroundResource(R.drawable.circle_normal);
			}
			}


		// 设置某些天的背景
		if (schDateTagFlag != null && schDateTagFlag.length > 0) {
			// Checked for every cell, padding included, and it overrides any background set above.
			for (int i = 0; i < schDateTagFlag.length; i++) {
				if (schDateTagFlag[i] == position) {
					tv.setBackgroundResource(R.drawable.mark);
				}
			}
		}
		return convertView;
	}

	/**
	 * Sets the month fields that getweek reads (first weekday, month length and previous month
	 * length) before calling it.
	 */
	public void getCalendar(int year, int month) {
		isLeapyear = calendarUtil.isLeapYear(year); // 是否为闰年
		daysOfMonth = calendarUtil.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = calendarUtil.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = calendarUtil.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数

		getweek(year, month);

	}

	// 将一个月中的每一天的值添加入数组dayNuber中
	private void getweek(int year, int month) {
		// Counts the next month's days from 1 for the cells after the shown month.
		int j = 1;
		String lunarDay;
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// The first padding day is lastDaysOfMonth - dayOfWeek + 1, e.g. a 30-day previous
				// month with dayOfWeek 3 fills cells 0 to 2 with 28, 29 and 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				lunarDay = luncharCalendar.getLunarDate(year, month - 1, temp + i, false);
				dayNumber[i] = (temp + i) + "." + lunarDay;

			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
				lunarDay = luncharCalendar.getLunarDate(year, month, i - dayOfWeek + 1, false);
				dayNumber[i] = (i - dayOfWeek + 1) + "." + lunarDay;
				// 对于当前月才去标记当前日期
				if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month)) && sys_day.equals(day)) {
					// 标记当前日期
					currentFlag = i;
				}
				// These header values depend only on year and month, so setting them on every
				// in-month day gives the same result each time.
				setAnimalsYear(luncharCalendar.animalsYear(year));
				setLeapMonth(luncharCalendar.leapMonth == 0 ? "" : String.valueOf(luncharCalendar.leapMonth));
				setCyclical(luncharCalendar.cyclical(year));
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));

			} else { // 下一个月
				lunarDay = luncharCalendar.getLunarDate(year, month + 1, j, false);
				dayNumber[i] = j + "." + lunarDay;

				j++;
			}
		}

		String abc = "";
		for (int i = 0; i < dayNumber.length; i++) {
			abc = abc + dayNumber[i] + ":";

		}

	}

	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	public void setAnimalsYear(String animalsYear) {
		this.animalsYear = animalsYear;
	}

	public void setLeapMonth(String leapMonth) {
		this.leapMonth = leapMonth;
	}

	public void setCyclical(String cyclical) {
		this.cyclical = cyclical;
	}

	/**
	 * Handles a tap at a grid position given as a string. A day is blocked when it lies within a
	 * trip by DateUtil.compareTo. A blocked tap only shows a toast and leaves the selection
	 * unchanged. Every path ends by refreshing the grid.
	 */
	public void setSelect(String position) {
		// Position 0 never selects, even when that cell belongs to the shown month.
		if(Integer.parseInt(position) == 0){
			return;
		}
			boolean flag = false;
			// A full range already exists, so this tap starts a new single selection.
			if(choose.size()==2){
				String month = Integer.parseInt(currentMonth) < 10 ? "0" + currentMonth : currentMonth;
				String day = Integer.parseInt(dayNumber[Integer.parseInt(position)].split("\\.")[0]) < 10
						? "0" + dayNumber[Integer.parseInt(position)].split("\\.")[0]
						: dayNumber[Integer.parseInt(position)].split("\\.")[0];
				if(diselectList!=null&&diselectList.trip.size()>0) {
					for(CreateTrackTimeBean.GTrip dis : diselectList.trip){
						if(DateUtil.compareTo(dis.startTime.substring(0,10),currentYear+"-"+month+"-"+day)
								&&DateUtil.compareTo(currentYear+"-"+month+"-"+day,dis.endTime.substring(0,10))){
							flag = true;
							break;
						}
					}

				}
				if(flag){
					MyToast.makeText(context, "该日期已被创建过");
				}else{
					choose.clear();
					selectDate.clear();
					selectDate.put(position,currentYear+"-"+month+"-"+day);
					choose.add(dayNumber[Integer.parseInt(position)].split("\\.")[0]);
				}
			} else if(choose.size()>0){

			// The tapped day number is the same as or later than the start, so it becomes the end
			// of the range.
			if(Integer.parseInt(choose.get(0))<=(Integer.parseInt(dayNumber[Integer.parseInt(position)].split("\\.")[0]))){

				String month = Integer.parseInt(currentMonth) < 10 ? "0" + currentMonth : currentMonth;
				String day = Integer.parseInt(dayNumber[Integer.parseInt(position)].split("\\.")[0]) < 10
						? "0" + dayNumber[Integer.parseInt(position)].split("\\.")[0]
						: dayNumber[Integer.parseInt(position)].split("\\.")[0];
				if(diselectList!=null&&diselectList.trip.size()>0) {
					for(CreateTrackTimeBean.GTrip dis : diselectList.trip){
						// Refuses the range when a trip starts no earlier than the chosen start
						// and ends no later than the tapped end.
						if(DateUtil.compareTo(currentYear+"-"+month+"-"+choose.get(0),dis.startTime.substring(0,10))
								&&DateUtil.compareTo(dis.endTime.substring(0,10),currentYear+"-"+month+"-"+day)){
							flag = true;
							break;
						}
					}
				}
				if(flag){
					MyToast.makeText(context, "该区间又被被创建过的旅行");
				}else{
					selectDate.put(position,currentYear+"-"+month+"-"+day);
					choose.add(dayNumber[Integer.parseInt(position)].split("\\.")[0]);
				}

			}else{

				// The tapped day is earlier than the start, so it replaces the selection as the
				// new start.
				String month = Integer.parseInt(currentMonth) < 10 ? "0" + currentMonth : currentMonth;
				String day = Integer.parseInt(dayNumber[Integer.parseInt(position)].split("\\.")[0]) < 10
						? "0" + dayNumber[Integer.parseInt(position)].split("\\.")[0]
						: dayNumber[Integer.parseInt(position)].split("\\.")[0];
				if(diselectList!=null&&diselectList.trip.size()>0) {
					for(CreateTrackTimeBean.GTrip dis : diselectList.trip){
						if(DateUtil.compareTo(dis.startTime.substring(0,10),currentYear+"-"+month+"-"+day)
								&&DateUtil.compareTo(currentYear+"-"+month+"-"+day,dis.endTime.substring(0,10))){
							flag = true;
							break;
						}
					}
				}
				if(flag){
					MyToast.makeText(context, "该日期已被创建过");
				}else{
					choose.clear();
					selectDate.clear();
					selectDate.put(position,currentYear+"-"+month+"-"+day);
					choose.add(dayNumber[Integer.parseInt(position)].split("\\.")[0]);
				}
			}

		}else{

				// Nothing is selected yet, so the tapped day becomes the start.
				String month = Integer.parseInt(currentMonth) < 10 ? "0" + currentMonth : currentMonth;
				String day = Integer.parseInt(dayNumber[Integer.parseInt(position)].split("\\.")[0]) < 10
						? "0" + dayNumber[Integer.parseInt(position)].split("\\.")[0]
						: dayNumber[Integer.parseInt(position)].split("\\.")[0];
				if(diselectList!=null&&diselectList.trip.size()>0) {
					for(CreateTrackTimeBean.GTrip dis : diselectList.trip){
						if(DateUtil.compareTo(dis.startTime.substring(0,10),currentYear+"-"+month+"-"+day)
								&&DateUtil.compareTo(currentYear+"-"+month+"-"+day,dis.endTime.substring(0,10))){
							flag = true;
							break;
						}
					}
				}
				if(flag){
					MyToast.makeText(context, "该日期已被创建过");
				}else{
		selectDate.put(position,currentYear+"-"+month+"-"+day);
		choose.add(dayNumber[Integer.parseInt(position)].split("\\.")[0]);
				}

				}
		notifyDataSetChanged();
				}

	/**
	 * Returns the map field itself, keyed by grid position string.
	 */
	public Map<String, String> getChoose() {
		return selectDate;
	}

	/**
	 * Stores the given list itself and leaves selectDate as it is.
	 */
	public void setChoose(List<String> choose) {
		if(choose==null){
			this.choose = new ArrayList<>();
		}else{
			this.choose = choose;
		}
		notifyDataSetChanged();
	}
	public List<String> getSelect(){
		return choose;
	}

	/**
	 * Redraws so the blocked-day colours and trip lines reflect the new data.
	 */
	public void setDiselectList(CreateTrackTimeBean.GData diselectList) {
		this.diselectList = diselectList;
		notifyDataSetChanged();
	}

	/**
	 * Clears both selection stores together, then redraws.
	 */
	public void reSet(){
		choose.clear();
		selectDate.clear();
		notifyDataSetChanged();
	}

}
