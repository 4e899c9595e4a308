/*
 * Renders a run of days as RecyclerView cells, showing each day number and highlighting days that
 * have a track. setList swaps in the days and refreshes.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.DayBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDateAdapter extends RecyclerView.Adapter<ShareDateAdapter.ViewHolder> {
    private List<DayBean> list;
    private Context context;

    public ShareDateAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the given list itself; a null list makes getItemCount throw.
     */
    public void setList(List<DayBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_day = view.findViewById(R.id.tv_day);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A day of 0 keeps its cell but hides the number. Visibility is set both ways because
        // holders are recycled.
        if(list.get(position).day ==0){
            holder.tv_day.setVisibility(View.GONE);
        }else{
            holder.tv_day.setVisibility(View.VISIBLE);
        }
        // Day 7 shows "7"; day 0 is also set to "0" but stays hidden.
        holder.tv_day.setText(String.valueOf(list.get(position).day+""));
        // Days with a track use color_fffa9d and all others white, again set both ways for
        // recycled holders.
        if (list.get(position).isTrack) {
            holder.tv_day.setTextColor(context.getResources().getColor(R.color.color_fffa9d));

        } else {
            holder.tv_day.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_day;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
