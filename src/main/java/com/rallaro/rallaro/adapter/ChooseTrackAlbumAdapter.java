/*
 * Backs a single-choice picture grid over a list of TripAlbumDetailsBean.GData. setList stores the
 * list, and setSelect rewrites every item's isSelect flag and redraws. getView loads each picture
 * through Glide with a shared placeholder and shows the check image only for flagged items.
 * MyPhotoDetailsAdapter reuses all of this unchanged.
 */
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
 * Grid of the user's uploaded pictures to pick a track cover from. The picked one has its
 * isSelect flag set, which the screen reads on submit, and shows a check mark.
 */
public class ChooseTrackAlbumAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null. It starts empty until setList hands in data.
     */
    private List<TripAlbumDetailsBean.GData> list;

    public ChooseTrackAlbumAdapter(Context context) {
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
        // The same drawable serves as the loading and the failure image, so a picture that cannot
        // load still fills its cell.
        Glide.with(context).load(bean.img_url).placeholder(R.mipmap.bg_gallery)
                .error(R.mipmap.bg_gallery).into(holder.iv_pic);
        // GONE removes the check from the layout. The state is set on every bind so a recycled
        // cell never keeps an old check.
        holder.iv_select.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Single choice: the picture at position is selected and all others are cleared.
     */
    public void setSelect(int position) {
        // Position -1, or any value past the end, clears every flag and leaves no picture chosen.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list, so the flags set here are seen in it; null empties the grid.
     */
    public void setList(List<TripAlbumDetailsBean.GData> data) {
        // Setting a new list drops the old items' flags from view. The new list shows whatever
        // isSelect values its beans already carry.
        list = data == null ? new ArrayList<TripAlbumDetailsBean.GData>() : data;
        notifyDataSetChanged();
    }

    /**
     * Holds the picture and check views so recycled cells avoid repeated findViewById lookups.
     */
    private class ViewHolder {
        ImageView iv_pic;
        ImageView iv_select;
    }
}
