/*
 * Grid adapter over PictureBean items. Each cell loads the picture's thumbnail, or the full image
 * when there is none, and shows iv_select for the bean whose select flag is set. setSelect writes
 * that flag into the beans themselves, so the selection lives in the list given to setList and
 * survives when views are rebuilt.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.PictureBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the server's background pictures (thumbnails); the one marked select shows a check.
 */
public class ChooseBgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 until setList is called.
     */
    private List<PictureBean> list = new ArrayList<>();

    public ChooseBgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference, so the caller sees the select flags set here.
     */
    public void setList(List<PictureBean> list) {
        // A null list is replaced with an empty one, so getCount and getView never dereference
        // null.
        this.list = list == null ? new ArrayList<PictureBean>() : list;
        notifyDataSetChanged();
    }

    /**
     * Marks the picture at position as the only selected one.
     */
    public void setSelect(int position) {
        // Clears every other bean. A position out of range, such as -1, clears them all.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).select = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PictureBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its views once; recycled rows get them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_bg, parent, false);
            holder = new ViewHolder();
            holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PictureBean bean = list.get(position);
        // An empty or null thumb_img falls back to img.
        String url = TextUtils.isEmpty(bean.thumb_img) ? bean.img : bean.thumb_img;
        ImageLoader.getInstance().displayImage(url, holder.iv_bg, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.loading));
        // Both branches set visibility because rows are recycled; otherwise a reused cell would
        // keep the check of an earlier bean.
        holder.iv_select.setVisibility(bean.select ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_bg;
        ImageView iv_select;
    }
}
