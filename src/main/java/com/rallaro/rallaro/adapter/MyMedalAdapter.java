/*
 * Lists medals held as GData items and picks each row's look from whether medallog is set. setList
 * stores the caller's list in its given order. For an earned medal, getView loads the colour image
 * at full opacity, with a dark title and the earned date. Otherwise it loads the back image at 40%
 * opacity, with a light title and no date. Every branch sets the image, alpha, colour and date
 * visibility, so recycled rows carry no state over.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.GData;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Medal list of one medal type. An earned medal (medallog set) shows its picture, title, the way
 * to earn it and the day it was earned; a medal not yet earned shows its grey picture and the
 * way to earn it.
 */
public class MyMedalAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null, because the constructor and setList fall back to an empty list.
     */
    private List<GData> list;

    public MyMedalAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_medal, parent, false);
            holder = new ViewHolder();
            holder.iv_medal = (ImageView) convertView.findViewById(R.id.iv_medal);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GData bean = list.get(position);
        holder.tv_title.setText(bean.title);
        // tips wins when it has text. An empty or null tips shows description instead.
        holder.tv_tips.setText(TextUtils.isEmpty(bean.tips) ? bean.description : bean.tips);
        if (bean.medallog != null) {
            Glide.with(context).load(bean.image).placeholder(R.mipmap.bg_medal).error(R.mipmap.bg_medal).into(holder.iv_medal);
            holder.iv_medal.setAlpha(1f);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_333333));
            // create_time is in seconds, as in the medal notifications.
            String date = null;
            try {
                // Multiplying the seconds by 1000 gives milliseconds, so "60" becomes 60000.
                // Long.valueOf throws NumberFormatException for null or non-numeric text.
                date = DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(bean.medallog.create_time) * 1000);
            } catch (NumberFormatException e) {
                // A create_time that does not parse as a long is shown as it stands, not as a
                // formatted date.
                date = bean.medallog.create_time;
            }
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_date.setText(date);
        } else {
            // Falls back to the colour image when image_back is empty. The faded alpha below still
            // marks the medal as not yet earned.
            String grey = TextUtils.isEmpty(bean.image_back) ? bean.image : bean.image_back;
            Glide.with(context).load(grey).placeholder(R.mipmap.bg_medal).error(R.mipmap.bg_medal).into(holder.iv_medal);
            // Alpha is set in both branches, because a recycled row may have been faded by an
            // earlier unearned medal.
            holder.iv_medal.setAlpha(0.4f);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tv_date.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Takes the list as given (earned medals first, as MyMedalFrg orders them); null empties it.
     */
    public void setList(List<GData> data) {
        list = data == null ? new ArrayList<GData>() : data;
        notifyDataSetChanged();
    }

    /**
     * Caches the four row views for reuse.
     */
    private class ViewHolder {
        ImageView iv_medal;
        TextView tv_title;
        TextView tv_tips;
        TextView tv_date;
    }
}
