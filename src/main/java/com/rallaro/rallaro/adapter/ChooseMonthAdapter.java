/*
 * Backs a month-picker grid from a caller's list of MonthBean entries, one cell per bean.
 * setSelect rewrites every bean's isSelect flag and triggers a redraw. getView reads that flag to
 * choose between the circle background with white text and a blank background with dark text. The
 * list is held by reference, so the flags set here are also seen by whoever passed the list in.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.datepicker.CalendarUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MonthBean;

import java.util.List;

/**
 * The twelve months of a year as a grid; the selected month is drawn on a circle.
 */
public class ChooseMonthAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, and must not be null, because getCount, getView and setSelect
     * all read it directly.
     */
    private List<MonthBean> list;

    /**
     * Each bean's number is its month, "1" to "12".
     */
    public ChooseMonthAdapter(Context context, List<MonthBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Makes the month at position the only selected one.
     */
    public void setSelect(int position) {
        // Walks the whole list so any earlier selection is cleared. A position outside 0..size-1
        // clears every flag and leaves no month selected.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MonthBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tv_month;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_month, viewGroup, false);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            // The TextView itself is stored as the tag, so a recycled cell skips findViewById.
            view.setTag(tv_month);
        } else {
            tv_month = (TextView) view.getTag();
        }
        MonthBean bean = list.get(i);
        int number;
        try {
            // A number that does not parse as an integer, null included, falls back to the cell's
            // position plus one. For example, a bean with number "" at position 0 shows month 1.
            number = Integer.parseInt(bean.number);
        } catch (NumberFormatException e) {
            number = i + 1;
        }
        tv_month.setText(CalendarUtil.getBigRightMonth(context, number));
        // Both branches set the background and the text colour, because a recycled cell may still
        // carry the other state.
        if (bean.isSelect) {
            tv_month.setBackgroundResource(R.drawable.circle_select);
            tv_month.setTextColor(Color.WHITE);
        } else {
            tv_month.setBackgroundResource(R.drawable.bg_null);
            tv_month.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        return view;
    }
}
