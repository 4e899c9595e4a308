/*
 * Fills a RecyclerView table from LocalChartBean entries. Each row shows a distance formatted
 * through mile_unit, then the total time, per-unit time and altitude strings exactly as the bean
 * holds them. Row backgrounds alternate between two colors by position. The list comes in through
 * the constructor and is held by reference, so refreshing means changing that list and notifying
 * the adapter.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.LocalChartBean;

import java.util.List;

public class LocalDataChartAdapter  extends RecyclerView.Adapter<LocalDataChartAdapter.ViewHolder> {

    /**
     * No setter exists; the list passed to the constructor is the one read by getItemCount and
     * onBindViewHolder.
     */
    private List<LocalChartBean> list;
    private Context context;


    /**
     * Plain holder; onCreateViewHolder fills its fields right after construction, so the
     * constructor does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_mils,total_hour,unit_hour,up_altitude;
        private LinearLayout ll_tab;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public LocalDataChartAdapter(Context context, List<LocalChartBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_data_chart,parent,false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_mils = (TextView) view.findViewById(R.id.tv_miles);
        holder.total_hour = (TextView) view.findViewById(R.id.tv_total);
        holder.unit_hour = (TextView) view.findViewById(R.id.tv_unit);
        holder.up_altitude = (TextView) view.findViewById(R.id.tv_up_altitude);
        holder.ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalChartBean bean = list.get(position);
        // Only kilo goes through a format string; the other three values are set as plain strings.
        holder.tv_mils.setText(String.format(context.getString(R.string.mile_unit), bean.kilo));
        holder.total_hour.setText(bean.total_time);
        holder.unit_hour.setText(bean.per_time);
        holder.up_altitude.setText(bean.altitude);
        // alternate row backgrounds
        if((position+1) % 2 == 1){
             holder.ll_tab.setBackgroundColor(context.getResources().getColor(R.color.background));
        }else{
            holder.ll_tab.setBackgroundColor(context.getResources().getColor(R.color.color_5c5a5d));
        }

    }



    @Override
    public int getItemCount() {
        return list.size();
    }
}
