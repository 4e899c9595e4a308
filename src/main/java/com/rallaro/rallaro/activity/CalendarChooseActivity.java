/*
 * Lets the user pick a single day or a date range within the next year and returns it to the
 * caller. initView sets up the picker and preselects a range when the starting intent carries a
 * "DATE" pair of yyyy-MM-dd strings. Tapping the right button runs getCalendarDate, which turns
 * the selection into a display label plus start and end strings, then finishes with RESULT_OK. The
 * back button finishes without setting a result.
 */
package com.rallaro.rallaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallaro.BaseActivity;
import com.rallaro.rallaro.R;
import com.squareup.timessquare.CalendarPickerView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarChooseActivity extends BaseActivity implements View.OnClickListener {
    private CalendarPickerView calendarView;

    /**
     * Machine format for both the "DATE" input and the "start"/"end" result extras, so a caller
     * can pass an earlier result back in; the other three build the display label at decreasing
     * precision.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd日");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_choose);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // The picker accepts dates from now until one year ahead, works in range mode and starts
        // with today selected.
        Calendar startYear = Calendar.getInstance();
        Calendar endYear = Calendar.getInstance();
        endYear.add(Calendar.YEAR, 1);
        calendarView = (CalendarPickerView) findViewById(R.id.calendar);
        calendarView.init(startYear.getTime(), endYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(new Date());
        // The array needs at least two entries. If a value fails to parse, its calendar keeps its
        // earlier value (now, or one year ahead), and selectDate still runs with it.
        if (getIntent().getStringArrayExtra("DATE") != null) {
            String[] dates = getIntent().getStringArrayExtra("DATE");
            try {
                startYear.setTime(dateFormat.parse(dates[0]));
                endYear.setTime(dateFormat.parse(dates[1]));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendarView.selectDate(startYear.getTime(), endYear.getTime());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                getCalendarDate();
                break;
        }
    }

    private void getCalendarDate() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The first and last selected dates are taken as the range ends; with a single date, start
        // and end are the same day.
        List<Date> dates = calendarView.getSelectedDates();
        String newDate = "";
        String startStr = "";
        String endStr = "";
        if (dates.size() == 1) {
            newDate = dateFormat1.format(dates.get(0));
            startStr = dateFormat.format(dates.get(0));
            endStr = startStr;
        } else {
            start.setTime(dates.get(0));
            newDate += dateFormat1.format(start.getTime());
            startStr = dateFormat.format(start.getTime());
            end.setTime(dates.get(dates.size() - 1));
            endStr = dateFormat.format(end.getTime());
            // The label appends only the end fields that differ from the start. For the 5th to the
            // 9th of one month it is the full start date plus "-09日". Across months the end shows
            // month and day, and across years the full end date. If all three fields match,
            // nothing is appended.
            if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
                newDate += "-" + dateFormat1.format(end.getTime());
            } else if (start.get(Calendar.MONTH) != end.get(Calendar.MONTH)) {
                newDate += "-" + dateFormat2.format(end.getTime());
            } else if (start.get(Calendar.DAY_OF_MONTH) != end.get(Calendar.DAY_OF_MONTH)) {
                newDate += "-" + dateFormat3.format(end.getTime());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("date", newDate);
        intent.putExtra("start", startStr);
        intent.putExtra("end", endStr);
        setResult(RESULT_OK, intent);
        finish();
    }
}
