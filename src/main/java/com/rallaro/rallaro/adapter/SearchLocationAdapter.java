/*
 * Lists SearchBean.GData results, one inflated item_search_location row each, with the name and,
 * when there is one, the address. setList replaces the whole list and redraws. Rows reuse their
 * TextViews through a ViewHolder kept in the view's tag.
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
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by the position search (key or round search): name and address on each row.
 */
public class SearchLocationAdapter extends BaseAdapter {
    private Context context;
    private List<SearchBean.GData> list;

    public SearchLocationAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * A null list empties the adapter.
     */
    public void setList(List<SearchBean.GData> list) {
        // A fresh empty list stands in for null, so getCount and getView need no null checks.
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            // Kept by reference, not copied: the caller's later changes appear on the next redraw.
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchBean.GData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle: one is inflated and its TextViews are
        // stored in the tag, so later calls skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_location, viewGroup, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SearchBean.GData bean = list.get(i);
        holder.tv_name.setText(bean.name);
        // Visibility is set on both branches because a recycled row may come from an item whose
        // address was hidden. A null or empty address removes the line instead of leaving a blank
        // gap.
        if (TextUtils.isEmpty(bean.address)) {
            holder.tv_address.setVisibility(View.GONE);
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(bean.address);
        }
        return view;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
