/*
 * Shows the city of each GPos in a list, one row per entry, with the row's TextView stored as its
 * tag for reuse. setList swaps the list and redraws, and the list is never null.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.GPos;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities already chosen for a trip, one tag per city, in the order they were picked.
 */
public class InputCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * List order is display order, and duplicate entries each get their own row.
     */
    private List<GPos> list;

    public InputCityAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * The caller's list is kept, not copied. A null list empties the adapter.
     */
    public void setList(List<GPos> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GPos getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tv_city;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_input_city, viewGroup, false);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            // Only the TextView is needed, so it serves as the tag in place of a holder class.
            view.setTag(tv_city);
        } else {
            tv_city = (TextView) view.getTag();
        }
        // Only the city field of each GPos is read. Any other fields it carries do not affect the
        // row.
        tv_city.setText(list.get(i).city);
        return view;
    }
}
