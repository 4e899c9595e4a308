/*
 * Shows album groups (TripAlbumBean.GData) as rows with a cover image and a photo count. The
 * showDate flag, fixed at construction, decides the labels: ctime with the count in tv_nums, or
 * location with the count in tv_pics. setList replaces the data and refreshes.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 经历相册
 */

public class PhotoAlbumByDateAdapter extends BaseAdapter {
    private Context context;
    private List<TripAlbumBean.GData> albumList;
    /**
     * Fixed for the adapter's lifetime, so every row uses the same label layout.
     */
    private boolean showDate;

    public PhotoAlbumByDateAdapter(Context context, boolean showDate) {
        this.context = context;
        this.showDate = showDate;
        // Starts empty so getCount returns 0 until setList is called.
        albumList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public TripAlbumBean.GData getItem(int i) {
        return albumList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_album_by_date, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_pics = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TripAlbumBean.GData bean = albumList.get(i);
        // The error image is used if the cover fails to load.
        Glide.with(context).load(bean.img_url).error(R.mipmap.bg_new).into(holder.iv_pic);
        // Each branch shows its two views and hides the other two, so a row never shows both label
        // sets.
        if (showDate) {
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_nums.setVisibility(View.VISIBLE);
            holder.tv_area.setVisibility(View.GONE);
            holder.tv_pics.setVisibility(View.GONE);
            // The count is inserted into the per_nums format string, and the same format is used
            // in both layouts.
            holder.tv_nums.setText(String.format(context.getString(R.string.per_nums), bean.count));
            holder.tv_date.setText(bean.ctime);
        } else {
            holder.tv_area.setVisibility(View.VISIBLE);
            holder.tv_pics.setVisibility(View.VISIBLE);
            holder.tv_date.setVisibility(View.GONE);
            holder.tv_nums.setVisibility(View.GONE);
            holder.tv_pics.setText(String.format(context.getString(R.string.per_nums), bean.count));
            holder.tv_area.setText(bean.location);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_date;
        TextView tv_area;
        TextView tv_nums;
        TextView tv_pics;
    }

    /**
     * The data must not be null, since getCount calls size() on it. The list is kept by reference,
     * not copied.
     */
    public void setList(List<TripAlbumBean.GData> data) {
        this.albumList = data;
        notifyDataSetChanged();
    }
}
