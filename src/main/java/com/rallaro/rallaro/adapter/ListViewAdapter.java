/*
 * Backs a single-choice list of ListSelectBean options. setList replaces the list only when it is
 * given one, and setSelect rewrites every isSelect flag and redraws. getView shows each name, with
 * the check image visible only on the flagged row. The flags live in the beans, so the caller
 * reads the choice from its own list.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.ListSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of named options: the selected row shows a check mark.
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null, because it starts empty and setList never stores null.
     */
    private List<ListSelectBean> list;

    public ListViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current list is kept.
     */
    public void setList(List<ListSelectBean> list) {
        if (list != null) {
            this.list = list;
        }
        // Runs even when the argument was ignored, so a call with null still redraws the current
        // rows.
        notifyDataSetChanged();
    }

    /**
     * Marks the row at position as the only selected one.
     */
    public void setSelect(int position) {
        // All flags are rewritten, so one row at most is selected. A position outside 0..size-1
        // clears them all.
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
    public ListSelectBean getItem(int i) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_list_select, viewGroup, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ListSelectBean bean = list.get(i);
        holder.tv_name.setText(bean.name);
        // INVISIBLE rather than GONE keeps the check's space, so names stay aligned whichever row
        // is selected.
        holder.iv_select.setVisibility(bean.isSelect ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Caches the name and check views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView tv_name;
        private ImageView iv_select;
    }
}
