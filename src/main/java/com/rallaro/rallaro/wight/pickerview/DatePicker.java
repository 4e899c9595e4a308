/*
 * Builds three NumberPicker wheels in a row for year, month and day, all starting on the device's
 * current date. Changes on the year or month wheel come back to onValueChange, which works out how
 * many days the chosen month has and resizes the day wheel. The day wheel has no listener, since
 * its own changes never alter the range.
 */
package com.rallaro.rallaro.wight.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels side by side, starting on today. The day wheel follows the length of
 * the chosen month (28 to 31 days).
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePicker(Context context) {
        super(context);
        init(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);

        // The year range runs from a hundred years before today to twenty years after.
        yearPicker = wheel(context, year - 100, year + 20, year);
        monthPicker = wheel(context, 1, 12, today.get(Calendar.MONTH) + 1);
        // The day wheel starts with today's month length, matching the month wheel's starting
        // value.
        dayPicker = wheel(context, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
    }

    private NumberPicker wheel(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 splits the row into three equal columns.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(picker, lp);
        return picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Using day 1 means the Calendar cannot roll over while the month length is read; the
        // month is 0-based here.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamps the chosen day: day 31 with February of a non-leap year gives 28.
        int day = Math.min(dayPicker.getValue(), days);
        // The maximum is set before the value, so the clamped value always lies inside the new
        // range.
        dayPicker.setMaxValue(days);
        dayPicker.setValue(day);
    }
}
