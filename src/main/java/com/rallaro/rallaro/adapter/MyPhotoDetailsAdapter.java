package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of one album. A photo chosen with setSelect carries a check mark; only one photo is
 * chosen at a time.
 */
public class MyPhotoDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<TripAlbumDetailsBean.GData> list;

    public MyPhotoDetailsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TripAlbumDetailsBean.GData getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_pic, parent, false);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TripAlbumDetailsBean.GData bean = list.get(position);
        Glide.with(context).load(bean.img_url).placeholder(R.mipmap.bg_album_placeholder)
                .error(R.mipmap.bg_album_placeholder).into(holder.iv_pic);
        holder.iv_select.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Marks the photo at position and clears every other mark.
     */
    public void setSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * A null list empties the grid.
     */
    public void setList(List<TripAlbumDetailsBean.GData> data) {
        list = data == null ? new ArrayList<TripAlbumDetailsBean.GData>() : data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView iv_pic;
        ImageView iv_select;
    }
}
