/*
 * Drives a suggestion list of city matches held as CityListBean.GData. setList swaps in the
 * caller's list, or an empty one for null, and redraws. getView recycles rows through a
 * ViewHolder, writes the city name, and then shows or hides the country line for each row.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.CityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities that match what is typed in the trip's city field (/v3/track/check-city): city name and
 * country on each row.
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null, because both the constructor and setList guarantee a list.
     */
    private List<CityListBean.GData> list;

    public CityListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * A null list empties the adapter.
     */
    public void setList(List<CityListBean.GData> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            // Kept by reference. Changes the caller makes to it appear only after another
            // notifyDataSetChanged.
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CityListBean.GData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row its layout params without
            // adding it to the list twice.
            view = LayoutInflater.from(context).inflate(R.layout.item_city_match, viewGroup, false);
            holder.tv_city = (TextView) view.findViewById(R.id.tv_city);
            holder.tv_country = (TextView) view.findViewById(R.id.tv_country);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CityListBean.GData bean = list.get(i);
        holder.tv_city.setText(bean.city);
        // A match without a country shows the city alone.
        if (TextUtils.isEmpty(bean.cnty)) {
            holder.tv_country.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again explicitly, because a recycled row may have been hidden by an
            // earlier city that had no country.
            holder.tv_country.setVisibility(View.VISIBLE);
            holder.tv_country.setText(bean.cnty);
        }
        return view;
    }

    /**
     * Caches the city and country views for row reuse.
     */
    private class ViewHolder {
        private TextView tv_city;
        private TextView tv_country;
    }
}
