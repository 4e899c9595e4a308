/*
 * Feeds a ListView with one row per level entry from GClassBean, reusing each inflated item_gclass
 * row through a ViewHolder kept in the view's tag. setList swaps the backing list and triggers a
 * redraw, and getView then reads the entry at each position to fill the level badge, its fill
 * color, the date, the threshold value and the count. The badge color comes from a fixed color
 * table built once in the constructor. That table is indexed by row position, not by the entry's
 * level.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.CircleBackGroundImageView;
import com.rallaro.rallaro.wight.MyCircleGrayView;
import com.valraren.rallaro.netlibrary.okhttp.bean.GClassBean;

import java.util.ArrayList;

public class GClassAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setList supplies data.
     */
    private ArrayList<GClassBean.GData> list = new ArrayList<>();
    private int level;
    private int[] rgb;

    public GClassAdapter(Context context, int level){
        this.context = context;
        this.level = level;
        // Holds fifteen colors, white at index 0 followed by g_1 through g_14. getView picks one
        // by row position: row 0 gets white and row 3 gets g_3.
        rgb = new int[]{context.getResources().getColor(R.color.white),context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)};
    }

    /**
     * Null or empty input installs a fresh empty list, so passing an empty list clears every row.
     * Non-empty input is held by reference, so later changes by the caller show up on the next
     * redraw.
     */
    public void setList(ArrayList<GClassBean.GData> data){
        if(data == null || data.size() == 0){
            list = new ArrayList<>();
        }else{
            list = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The findViewById lookups run only when a row view is first inflated. Recycled rows read
        // the cached holder back from their tag. Passing the parent with attachToRoot false gives
        // the row the list's layout params and leaves attaching it to the ListView.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gclass,parent,false);
            holder.profile_image = (CircleBackGroundImageView) convertView.findViewById(R.id.profile_image);
            holder.iv_gray = (MyCircleGrayView) convertView.findViewById(R.id.iv_gray);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GClassBean.GData data = list.get(position);
        holder.profile_image.setText(String.valueOf(data.level));
        holder.profile_image.setFillColor(rgb[position]);
        holder.tv_level.setText(String.format(context.getString(R.string.level),data.level));
        // Keeps the first ten characters of update_time, so a value shaped like yyyy-MM-dd
        // HH:mm:ss shows only its yyyy-MM-dd part. A string shorter than ten characters makes
        // substring throw StringIndexOutOfBoundsException.
        holder.tv_date.setText(data.update_time.substring(0,10));
        // The first row shows the entry's max through g_value_zero. Every later row shows its min
        // through g_value.
        if(position!=0) {
            holder.tv_value.setText(String.format(context.getString(R.string.g_value), data.min));
        }else{
            holder.tv_value.setText(String.format(context.getString(R.string.g_value_zero), data.max));
        }
        holder.tv_count.setText(String.format(context.getString(R.string.g_count),data.count));
        // The lock image is set on every bind. The visibility check below then decides whether it
        // shows on this row.
        holder.iv_gray.setImageView(R.mipmap.icon_class_lock);
        // levels without details are shown locked
        if(data.detail!=null){
            holder.iv_gray.setVisibility(View.GONE);
        }else{
            holder.iv_gray.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one item_gclass row, so each lookup runs once per inflated view.
     */
    private class ViewHolder{
        public CircleBackGroundImageView profile_image;
        public MyCircleGrayView iv_gray;
        public TextView tv_level;
        public TextView tv_date;
        public TextView tv_value;
        public TextView tv_count;
    }
}
