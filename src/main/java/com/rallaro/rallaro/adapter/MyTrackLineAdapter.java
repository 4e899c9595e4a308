/*
 * Backs a list of trip records, binding each TrackByDayData into a recycled row through
 * ViewHolder. setList replaces the data and addList appends to it, and both call
 * notifyDataSetChanged. Each row shows a name, a compact date range, positions, carbon, distance
 * and counts, a status tag, a horizontal tag strip, and the author's avatar on a background tinted
 * by level. Clicking the avatar or name opens the author's profile and logs an analytics event
 * chosen by the constructor's flag. Clicking the collect count passes the row position to the
 * supplied listener.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDayData;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程列表展示
 */
public class MyTrackLineAdapter extends BaseAdapter {
    private Context context;
    private List<TrackByDayData> list;
    private OnItemClickListener listener;
    /**
     * Picks the analytics event names for avatar and name clicks: 4, 6 and 5 each have their own
     * names, and any other value uses the last pair.
     */
    private int flag;
    /**
     * Colours indexed by an item's glevel to tint the avatar background, so glevel must lie within
     * this array's bounds.
     */
    private int[] chooseColor;

    public MyTrackLineAdapter(Context context, int flag, OnItemClickListener listener) {
        this.context = context;
        this.flag = flag;
        this.listener = listener;
        // Starts empty so getCount returns 0 until data arrives.
        list = new ArrayList<>();
        chooseColor = TrackUtil.getLevel(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrackByDayData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row. Recycled rows reuse the
        // holder kept in the tag, so every view's text and visibility below must be set again on
        // each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_track_line, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvCarben = (TextView) convertView.findViewById(R.id.tv_carben);
            holder.tvRallaro = (TextView) convertView.findViewById(R.id.tv_rallaro);
            holder.tvMils = (TextView) convertView.findViewById(R.id.tv_mills);
            holder.tvPic = (TextView) convertView.findViewById(R.id.tv_pic);
            //轨迹详情的展示
            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.ivBg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.Uname = (TextView) convertView.findViewById(R.id.uname);
            holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_see);
            holder.line_top = convertView.findViewById(R.id.line_top);
            holder.tv_public = (TextView) convertView.findViewById(R.id.tv_public);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_tracker = (TextView) convertView.findViewById(R.id.tv_tracker);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取每个item的对象
        final TrackByDayData data = list.get(i);
        // The divider above the row is hidden for the first item only.
        if (i == 0) {
            holder.line_top.setVisibility(View.GONE);
        } else {
            holder.line_top.setVisibility(View.VISIBLE);
        }
        //数据设置
        holder.tvName.setText(data.name);
        if (TextUtils.isEmpty(data.introduce)) {
            holder.tv_tracker.setVisibility(View.GONE);
        } else {
            holder.tv_tracker.setText(data.introduce);
            holder.tv_tracker.setVisibility(View.VISIBLE);
        }
        //格式化日期
        if (!data.startTime.substring(0, 4).equals(data.endTime.substring(0, 4))) {
            holder.tv_date.setText(data.startTime.substring(0, 10).replace("-", ".") + "-" + data.endTime.substring(0, 10).replace("-", "."));
        } else if (data.startTime.substring(0, 4).equals(data.endTime.substring(0, 4)) && !data.startTime.substring(5, 7).equals(data.endTime.substring(5, 7))) {
            holder.tv_date.setText(data.startTime.substring(0, 10).replace("-", ".") + "-" + data.endTime.substring(5, 10).replace("-", "."));
        } else if (data.startTime.substring(0, 4).equals(data.endTime.substring(0, 4)) &&
                data.startTime.substring(5, 7).equals(data.endTime.substring(5, 7)) &&
                !data.startTime.substring(8, 10).equals(data.endTime.substring(8, 10))) {
            holder.tv_date.setText(data.startTime.substring(0, 10).replace("-", ".") + "-" + data.endTime.substring(8, 10).replace("-", "."));
        } else {
            // Start and end fall on the same day, so only one date is shown.
            holder.tv_date.setText(data.startTime.substring(0, 10).replace("-", "."));
        }
        Glide.with(context).load(data.img_url).error(R.mipmap.bg_conver_none).placeholder(R.mipmap.bg_conver_none).into(holder.ivPic);
        // If both positions are empty, the position text is cleared so a recycled row does not
        // keep the previous item's position text.
        if (!TextUtils.isEmpty(data.end_pos) && !TextUtils.isEmpty(data.start_pos)) {
            holder.tvPosition.setText(data.start_pos + "、" + data.end_pos);
        } else if (TextUtils.isEmpty(data.end_pos) && !TextUtils.isEmpty(data.start_pos)) {
            holder.tvPosition.setText(data.start_pos);
        } else if (!TextUtils.isEmpty(data.end_pos) && TextUtils.isEmpty(data.start_pos)) {
            holder.tvPosition.setText(data.end_pos);
        } else {
            holder.tvPosition.setText("");
        }
        // "#.#" keeps at most one decimal and drops a trailing zero, e.g. 12.34 becomes "12.3" and
        // 12.0 becomes "12".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        holder.tvCarben.setText(String.valueOf(decimalFormat.format(data.total_carbon)));
        // From 10,000,000 on, the distance is printed with no decimals. The carbon value above was
        // already formatted with one decimal.
        if (data.total_distance >= 10000000) {
            decimalFormat = new DecimalFormat("#");
        }
        // All four figures switch size together: 20 once the distance reaches 1,000,000, otherwise
        // 22. Both branches set the size, so a recycled row never keeps the previous size.
        if (data.total_distance >= 1000000) {
            holder.tvMils.setTextSize(20f);
            holder.tvCarben.setTextSize(20f);
            holder.tvRallaro.setTextSize(20f);
            holder.tvPic.setTextSize(20f);
        } else {
            holder.tvMils.setTextSize(22f);
            holder.tvCarben.setTextSize(22f);
            holder.tvRallaro.setTextSize(22f);
            holder.tvPic.setTextSize(22f);
        }
        // The distance is divided by 1000 before formatting, e.g. 123456 gives 123.456, shown as
        // "123.5", and 12345678 gives "12346" under the "#" pattern.
        holder.tvMils.setText(String.valueOf(decimalFormat.format(data.total_distance / 1000.0)));
        holder.tvRallaro.setText(String.valueOf(data.total_day));
        holder.tvPic.setText(String.valueOf(data.pic));
        // Without any position, the tag depends only on comparing endTime with the current time.
        // With a position, it shows "starting" only when both comparisons against now hold. Now is
        // formatted as yyyy-MM-dd HH:mm:ss to match the stored time strings.
        if (TextUtils.isEmpty(data.start_pos) && TextUtils.isEmpty(data.end_pos)) {
            if (DateUtil.compareTo(data.endTime, DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))) {
                holder.tv_tag.setText(context.getString(R.string.end_start));
                holder.tv_tag.setVisibility(View.GONE);
            } else {
                holder.tv_tag.setText(context.getString(R.string.before_start));
                holder.tv_tag.setVisibility(View.VISIBLE);
            }
        } else if (DateUtil.compareTo(DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()), data.endTime)
                && DateUtil.compareTo(data.startTime, DateUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()))) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(context.getString(R.string.starting));
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        // A new horizontal layout manager and TagAdapter are built on each bind. Rows without tags
        // hide the strip so a recycled row's old tags do not show.
        if (data.tags != null && data.tags.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            TagAdapter adapter = new TagAdapter(context, data.tags);
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        holder.ll_main.setVisibility(View.VISIBLE);
        holder.Uname.setText(data.uname);
        holder.tv_collect.setText(data.count);
        // A collect value of 0 gets the normal icon, and any other value gets the selected icon.
        if (data.collect == 0) {
            holder.tv_collect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_collect_normal, 0, 0, 0);
        } else {
            holder.tv_collect.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_collect_selected, 0, 0, 0);
        }
        // The background must be a GradientDrawable. mutate() gives this view its own drawable
        // state, so setting the colour does not recolour other rows sharing the same drawable.
        GradientDrawable myGrad = (GradientDrawable) holder.ivBg.getBackground().mutate();
        myGrad.setColor(chooseColor[data.glevel]);
        // The avatar value is appended to a fixed image host prefix and cropped to a circle. On
        // error, the default avatar is used.
        Glide.with(context).load("http://img.example/" + data.avatar).error(R.mipmap.icon_avatar).transform(new GlideCircleTransform(context)).into(holder.ivAvatar);
        // Only status 2 shows the public label.
        if (data.status == 2) {
            holder.tv_public.setVisibility(View.VISIBLE);
        } else {
            holder.tv_public.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, and each captures the current item, so a recycled
        // row acts on the item it now shows.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalCenterActivity.viewProfile(context, String.valueOf(data.user_id));
                if (flag == 4) {
                    MobclickAgent.onEvent(context, "Export_lines_choice_avatar_click");
                } else if (flag == 6) {
                    MobclickAgent.onEvent(context, "Export_lines_near_avatar_click");
                } else if (flag == 5) {
                    MobclickAgent.onEvent(context, "Export_lines_about_avatar_click");
                } else {
                    MobclickAgent.onEvent(context, "Export_lines_now_avatar_click");
                }
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalCenterActivity.viewProfile(context, String.valueOf(data.user_id));
                if (flag == 4) {
                    MobclickAgent.onEvent(context, "Export_lines_choice_name_click");
                } else if (flag == 6) {
                    MobclickAgent.onEvent(context, "Export_lines_near_name_click");
                } else if (flag == 5) {
                    MobclickAgent.onEvent(context, "Export_lines_about_name_click");
                } else {
                    MobclickAgent.onEvent(context, "Export_lines_now_name_click");
                }
            }
        });
        holder.tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed on, and the listener looks up the item itself.
                listener.setItemClickListener(i);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView ivPic;
        TextView tvPosition;
        TextView tvCarben;
        TextView tvMils;
        TextView tvRallaro;
        TextView tvPic;
        LinearLayout ll_main;
        ImageView ivAvatar;
        ImageView ivBg;
        TextView Uname;
        TextView tv_collect;
        View line_top;
        TextView tv_public;
        TextView tv_date;
        TextView tv_tag;
        TextView tv_tracker;
        RecyclerView recyclerView;
    }

    /**
     * A null argument keeps the current list but still refreshes. The list is stored by reference,
     * so later changes made by the caller show up here.
     */
    public void setList(List<TrackByDayData> data) {
        if (data != null) {
            this.list = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends at the end of whatever list is held, which after setList is the caller's own list. A
     * null or empty argument only refreshes.
     */
    public void addList(List<TrackByDayData> data) {
        if (data != null && data.size() > 0) {
            this.list.addAll(list.size(), data);
        }
        notifyDataSetChanged();
    }
}
