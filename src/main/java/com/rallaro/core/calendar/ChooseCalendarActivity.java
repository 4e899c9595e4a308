/*
 * Lets the user pick a date range on a calendar and reports it through CoreBus. onCreate reads two
 * optional extras, "reverse" for the allowed span and DATE for a starting selection, and sets up
 * the picker in range mode; each tap then posts a DateSelectedChangeEvent, and the OK menu item
 * posts all selected dates as one DateSelectedEvent and closes the screen.
 */
package com.rallaro.core.calendar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.rallaro.core.R;
import com.rallaro.core.base.CoreActivity;
import com.rallaro.core.util.CoreBus;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChooseCalendarActivity extends CoreActivity implements
        CalendarPickerView.OnDateSelectedListener {

    public final static String DATE = "DATE";
    protected CalendarPickerView mCalendarPickerView;
    private CoreBus mCoreBus;
    /**
     * Pattern used to parse the two strings in the DATE extra; a string that doesn't match is
     * caught below and leaves the default selection in place.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private boolean reverse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCoreBus = CoreBus.getInstance();

        reverse = getIntent().getBooleanExtra("reverse", false);
        setContentView(R.layout.activity_choose_calendar);

        final Calendar startYear = Calendar.getInstance();
        final Calendar endYear = Calendar.getInstance();

        Calendar defaultSelected =  Calendar.getInstance();
        // With reverse the span runs from one year ago up to now and yesterday is preselected;
        // without it the span runs from now to one year ahead and today is preselected.
        startYear.add(Calendar.YEAR, reverse ? -1 : 0);
        endYear.add(Calendar.YEAR, reverse ? 0 : 1);
        defaultSelected.add(Calendar.DAY_OF_YEAR, reverse ? -1 : 0);

        mCalendarPickerView = ((CalendarPickerView) findViewById(R.id.calendar));
        CalendarPickerView.FluentInitializer initializer = mCalendarPickerView.init(
                startYear.getTime(),
                endYear.getTime(),
                Locale.UK
        ).inMode(CalendarPickerView.SelectionMode.RANGE);
        initializer.withSelectedDate(defaultSelected.getTime());

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(DATE)) {
            try {
                // Expects at least two yyyy-MM-dd strings, start then end; the two Calendar
                // objects are reused here after init already took Date values from them, so the
                // picker's bounds stay as set.
                String[] date = getIntent().getStringArrayExtra(DATE);
                startYear.setTime(dateFormat.parse(date[0]));
                endYear.setTime(dateFormat.parse(date[1]));
                List<Date> dateList = new ArrayList<>();
                dateList.add(startYear.getTime());
                dateList.add(endYear.getTime());
                initializer.withSelectedDates(dateList);
            } catch (ParseException e) {
            }

        }

        mCalendarPickerView.setOnDateSelectedListener(this);
        mCalendarPickerView.setDivider(new ColorDrawable(Color.parseColor("#d6d6d6")));
        mCalendarPickerView.setDividerHeight(30);

    }

    @Override
    public void onDateSelected(Date date) {
        mCoreBus.post(new DateSelectedChangeEvent(date, true));
    }

    @Override
    public void onDateUnselected(Date date) {
        mCoreBus.post(new DateSelectedChangeEvent(date, false));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean consumed;
        if (id == R.id.action_ok) {
            // getSelectedDates gives the whole range the picker holds at this moment, so listeners
            // receive the final choice once, after the per-tap change events.
            mCoreBus.post(new DateSelectedEvent(mCalendarPickerView.getSelectedDates()));
            finish();
            consumed = true;

        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

}
