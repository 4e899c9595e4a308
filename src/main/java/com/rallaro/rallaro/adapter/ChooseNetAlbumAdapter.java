/*
 * Feeds an album-picking grid from a list of TripAlbumBean.GData that starts empty and is replaced
 * whole by setList. getView reuses each cell's ViewHolder and loads the cover through Glide, with
 * one placeholder image for both loading and failure. It then fills in the album name and the
 * formatted photo count.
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
 * Grid of the user's trip albums on the server, each cell showing the album cover, the trip name
 * and the number of photos.
 */
public class ChooseNetAlbumAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null, because the constructor and setList both fall back to an empty list.
     */
    private List<TripAlbumBean.GData> list;

    public ChooseNetAlbumAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TripAlbumBean.GData getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_album, parent, false);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TripAlbumBean.GData bean = list.get(position);
        // Calling into() on a recycled ImageView replaces the Glide request the cell had before,
        // so an old cover does not land on a reused cell.
        Glide.with(context).load(bean.img_url).placeholder(R.mipmap.bg_album_placeholder)
                .error(R.mipmap.bg_album_placeholder).into(holder.iv_pic);
        holder.tv_name.setText(bean.name);
        // String.format fills the per_nums resource with bean.count. The resource's placeholder
        // must match the type of count, or format throws.
        holder.tv_count.setText(String.format(context.getString(R.string.per_nums), bean.count));
        return convertView;
    }

    /**
     * A null list empties the grid.
     */
    public void setList(List<TripAlbumBean.GData> data) {
        // The given list is kept, not copied, so later changes the caller makes to it show after
        // the next notifyDataSetChanged.
        list = data == null ? new ArrayList<TripAlbumBean.GData>() : data;
        notifyDataSetChanged();
    }

    /**
     * Caches the three child views so that findViewById runs once per inflated cell rather than on
     * every bind.
     */
    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_name;
        TextView tv_count;
    }
}
