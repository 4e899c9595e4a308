/*
 * Fills a ranking list with RankData rows: rank number, avatar, name, a percent line and the total
 * distance in km. Each row's panel width depends on its position and the screen width. Colors
 * depend on the user's glevel, which picks from two parallel 14-entry tables built in the
 * constructor: text and avatar-ring colors in rgb, row backgrounds in drawable. setList replaces
 * the data and addList appends to it, and both trigger a rebind.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行Adapter
 */

public class WorldRankFrgAdapter extends BaseAdapter {
    private Context context;
    private List<RankData> list;
    /**
     * Read once in the constructor. Only widthPixels is used, to choose row widths.
     */
    private DisplayMetrics metrics;
    private int[] rgb;
    private int[] drawable;
    private boolean isShow;


    public WorldRankFrgAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        metrics = ReadPhoneInfo.getScreenInfo(context);
        // A level n string maps to index n-1 in both this color table and drawable, so levels 1 to
        // 14 each have their own entry.
        rgb = new int[]{context.getResources().getColor(R.color.g_1), context.getResources().getColor(R.color.g_2), context.getResources().getColor(R.color.g_3), context.getResources().getColor(R.color.g_4), context.getResources().getColor(R.color.g_5), context.getResources().getColor(R.color.g_6), context.getResources().getColor(R.color.g_7), context.getResources().getColor(R.color.g_8), context.getResources().getColor(R.color.g_9), context.getResources().getColor(R.color.g_10), context.getResources().getColor(R.color.g_11), context.getResources().getColor(R.color.g_12), context.getResources().getColor(R.color.g_13), context.getResources().getColor(R.color.g_14)};
        drawable = new int[]{R.drawable.shape_rank_color1, R.drawable.shape_rank_color2, R.drawable.shape_rank_color3, R.drawable.shape_rank_color4, R.drawable.shape_rank_color5, R.drawable.shape_rank_color6, R.drawable.shape_rank_color7, R.drawable.shape_rank_color8, R.drawable.shape_rank_color9, R.drawable.shape_rank_color10, R.drawable.shape_rank_color11, R.drawable.shape_rank_color12, R.drawable.shape_rank_color13, R.drawable.shape_rank_color14};
    }

    public void setList(List<RankData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RankData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_world_rank, null);
            viewHolder = new ViewHolder(view);
            viewHolder.ll_rank = (LinearLayout) view.findViewById(R.id.ll_rank);
            viewHolder.tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.bg_avatar = (ImageView) view.findViewById(R.id.bg_avatar);
            viewHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        RankData userInfo = list.get(position);
        // The avatar path is appended to a fixed host prefix and run through GlideCircleTransform,
        // with icon_avatar shown until the image loads.
        Glide.with(context).load("http://img-host.example" + userInfo.avatar).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_avatar).into(viewHolder.avatar);
        // The rank comes from list order, not from a field, so the list must already be sorted.
        // Position 0 shows "1".
        viewHolder.tv_rank.setText(String.valueOf(position + 1));
        viewHolder.tv_name.setText(userInfo.uname);
        // The percent gets a "%" appended and is placed into the R.string.distance format. For
        // example, percent "35" inserts "35%".
        viewHolder.tv_area.setText(String.format(context.getString(R.string.distance), userInfo.percent + "%"));
        if (isShow) {
            viewHolder.tv_area.setVisibility(View.GONE);
        } else {
            viewHolder.tv_area.setVisibility(View.VISIBLE);
        }
        DecimalFormat decimalFormat;
        // total_distance is a numeric string. Double.valueOf throws NumberFormatException on
        // anything else. "123456" shows "123km" and "5432" shows "5.4km".
        if (Double.valueOf(userInfo.total_distance) >= 100000) {
            decimalFormat = new DecimalFormat("#");
        } else {
            decimalFormat = new DecimalFormat("#.#");
        }
        viewHolder.tv_distance.setText(decimalFormat.format(Double.valueOf(userInfo.total_distance) / 1000.00) + "km");

        // Widths are in pixels. Each of the top three rows is 40 px narrower than the one above
        // (800/760/720, or 700/660/620 on screens at most 720 px wide), and every later row uses
        // 660 or 560. For example, position 1 on a 1080 px screen gets 760.
        if (position == 0) {
            if (metrics.widthPixels <= 720) {
                //宽度不超过720的屏幕使用较小的宽度
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(700, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else if (position == 1) {
            if (metrics.widthPixels <= 720) {
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(660, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(760, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else if (position == 2) {
            if (metrics.widthPixels <= 720) {
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(620, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            if (metrics.widthPixels <= 720) {
                //宽度不超过720的屏幕使用较小的宽度
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(560, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                viewHolder.ll_rank.setLayoutParams(new LinearLayout.LayoutParams(660, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        setColor(position, viewHolder);

        return view;
    }

    /**
     * 按等级设置显示颜色
     */
    private void setColor(int pos, ViewHolder viewHolder) {
        // glevel is parsed again for each of the three lookups. Levels below 1 fall back to the
        // first entry. For example, glevel "3" uses rgb[2] and drawable[2].
        RankData bean = list.get(pos);
        if (Integer.parseInt(bean.glevel) >= 1) {
            viewHolder.tv_distance.setTextColor(rgb[Integer.parseInt(bean.glevel) - 1]);
        } else {
            viewHolder.tv_distance.setTextColor(rgb[0]);
        }
        if (Integer.parseInt(bean.glevel) >= 1) {
            viewHolder.ll_rank.setBackgroundResource(drawable[Integer.parseInt(bean.glevel) - 1]);
        } else {
            viewHolder.ll_rank.setBackgroundResource(drawable[0]);
        }
        if (Integer.parseInt(bean.glevel) >= 1) {
            // The bg_avatar background must be a GradientDrawable or the cast fails. mutate() gives
            // this view its own drawable state, so the color is not shared with other views.
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.bg_avatar.getBackground().mutate();
            gradientDrawable.setColor(rgb[Integer.parseInt(bean.glevel) - 1]);
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.bg_avatar.getBackground().mutate();
            gradientDrawable.setColor(rgb[0]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default here gives every row the same view type, so any recycled row can
        // be reused for any position.
        return super.getItemViewType(position);
    }

    /**
     * The RecyclerView.ViewHolder base only keeps itemView. getView fills the fields after
     * construction and stores the holder as the row's tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_rank;
        TextView tv_rank;
        TextView tv_name;
        TextView tv_area;
        ImageView avatar;
        ImageView bg_avatar;
        TextView tv_distance;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends to whatever list is current, which after setList is the caller's own list object.
     */
    public void addList(List<RankData> list) {
        for (RankData bean : list) {
            this.list.add(bean);
        }
        notifyDataSetChanged();
    }
}
