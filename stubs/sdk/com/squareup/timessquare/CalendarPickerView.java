/* Stand-in for times-square 1.6 (its AAR lacks the selectDate(Date, Date) this code calls): a date
 * picker drawn as a plain list, one row per day between the bounds. */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Days from the minimum (included) to the maximum (excluded). In SINGLE mode a tap selects one day;
 * in RANGE mode the first tap selects a day, the second the range up to it, a third starts again.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode { SINGLE, MULTIPLE, RANGE }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    private final List<Date> days = new ArrayList<>();
    private final List<Date> selected = new ArrayList<>();
    private SelectionMode mode = SelectionMode.SINGLE;
    private OnDateSelectedListener listener;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.getDefault());

    /** Sets the mode and the days selected at first. */
    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode m) {
            mode = m;
            return this;
        }

        /**
         * A day outside the bounds is kept as selected without error, unlike times-square, which
         * throws IllegalArgumentException.
         */
        public FluentInitializer withSelectedDate(Date date) {
            selected.clear();
            select(date);
            return this;
        }

        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            selected.clear();
            for (Date d : dates) {
                select(d);
            }
            return this;
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() { return days.size(); }

        @Override
        public Object getItem(int position) { return days.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setPadding(24, 24, 24, 24);
            view.setText(format.format(days.get(position)));
            boolean on = selected.contains(days.get(position));
            view.setBackgroundColor(on ? Color.rgb(0x3f, 0x8f, 0xd2) : Color.WHITE);
            view.setTextColor(on ? Color.WHITE : Color.DKGRAY);
            return view;
        }
    };

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tap(days.get(position));
            }
        });
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        return init(minDate, maxDate, Locale.getDefault());
    }

    /**
     * The bounds are not checked: a minimum after the maximum gives an empty list here, unlike
     * times-square, which throws IllegalArgumentException.
     */
    public FluentInitializer init(Date minDate, Date maxDate, Locale locale) {
        format = new SimpleDateFormat("yyyy-MM-dd EEE", locale);
        days.clear();
        selected.clear();
        Calendar c = dayOf(minDate);
        Calendar end = dayOf(maxDate);
        while (c.before(end)) {
            days.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    /** Selects the days from the first to the second. */
    public void selectDate(Date from, Date to) {
        selected.clear();
        select(from);
        select(to);
        adapter.notifyDataSetChanged();
    }

    public List<Date> getSelectedDates() {
        return new ArrayList<>(selected);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void tap(Date day) {
        // MULTIPLE mode is handled as SINGLE here, so a tap clears the earlier days, unlike
        // times-square, where MULTIPLE toggles each tapped day.
        if (mode != SelectionMode.RANGE || selected.size() != 1) {
            for (Date d : selected) {
                if (listener != null) listener.onDateUnselected(d);
            }
            selected.clear();
        }
        select(day);
        adapter.notifyDataSetChanged();
        if (listener != null) listener.onDateSelected(dayOf(day).getTime());
    }

    /** Adds the day; in RANGE mode with one day chosen, every day between them too. */
    private void select(Date date) {
        Date day = dayOf(date).getTime();
        if (mode == SelectionMode.RANGE && selected.size() == 1) {
            Date first = selected.get(0);
            Date from = first.before(day) ? first : day, to = first.before(day) ? day : first;
            selected.clear();
            for (Date d : days) {
                if (!d.before(from) && !d.after(to)) selected.add(d);
            }
            if (selected.isEmpty()) selected.add(day);
        } else if (!selected.contains(day)) {
            selected.add(day);
        }
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
