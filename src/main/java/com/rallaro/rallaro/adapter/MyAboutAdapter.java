/*
 * Lists the user's friends in a ListView, one row per MyAboutBean entry, reading the nested friend
 * record of each. Each row loads the friend's avatar with Glide, cropped to a circle. It tints a
 * small circle by the friend's glevel through a fixed color table and shows the name. setList
 * replaces the data, and getView reuses rows through a tag-cached ViewHolder.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MyAboutBean;

import java.util.ArrayList;
import java.util.List;

public class MyAboutAdapter extends BaseAdapter {

    private Context context;
    private List<MyAboutBean.GData> list;
    private int[] rgb;

    public MyAboutAdapter(Context context){
        this.context = context;
        list = new ArrayList<>();
        // Fifteen colors, white_90 at index 0 followed by g_1 through g_14. getView indexes it by
        // the parsed glevel.
        rgb = new int[]{context.getResources().getColor(R.color.white_90),context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)};
    }

    /**
     * Held by reference, not copied, and the ListView is redrawn at once.
     */
    public void setList(List<MyAboutBean.GData> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the entry type instead of Object, so callers can read it without a cast.
     */
    @Override
    public MyAboutBean.GData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the root of item_my_fans are
            // not applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_fans,null);
            holder.iv_avatar =(ImageView) view.findViewById(R.id.iv_avatar);
            holder.iv_color =(ImageView) view.findViewById(R.id.iv_circle);
            holder.tv_name =(TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        MyAboutBean.GData bean = list.get(i);
        // The avatar URL is a fixed host prefix plus the friend's avatar path.
        // GlideCircleTransform crops the image to a circle, and icon_avatar is shown if loading
        // fails.
        Glide.with(context).load("http://img.example" + bean.friend.avatar).transform(new GlideCircleTransform(context)).error(R.mipmap.icon_avatar).into(holder.iv_avatar);
        // Assumes the circle view's background is a GradientDrawable; it is mutated first, so setColor
        // does not reach other views using the same resource.
        GradientDrawable gd = ( GradientDrawable )holder.iv_color.getBackground().mutate();
        // An empty or null glevel leaves the circle's color unchanged. Otherwise the string is
        // parsed as the table index, so "5" gives g_5.
        if(!TextUtils.isEmpty(bean.friend.glevel)){
        gd.setColor(rgb[Integer.parseInt(bean.friend.glevel)]);
        }
        holder.tv_name.setText(bean.friend.uname);
        return view;
    }

    /**
     * Caches the three child views of an item_my_fans row, so each lookup runs once per inflated
     * view.
     */
    private class ViewHolder {
        ImageView iv_avatar;
        ImageView iv_color;
        TextView tv_name;

    }
}
