/*
 * Backs a grid of tag cards from TagListBean.TagActivity items. setList swaps the data, and
 * getView binds picture and name through a ViewHolder. Each bind also installs a click listener
 * that opens TagActivity with that card's tag_id, tag and type, so taps need no handling by the
 * grid's owner.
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
import com.rallaro.rallaro.act.new_track.TagActivity;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of hot topics (activity tags): each cell shows the tag picture and name, and a
 * tap opens the moments of that tag.
 */
public class HotTopicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null, because the constructor and setList guarantee a list.
     */
    private List<TagListBean.TagActivity> list;

    public HotTopicAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TagListBean.TagActivity getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_export_tag, parent, false);
            holder = new ViewHolder();
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below can capture this row's tag.
        final TagListBean.TagActivity tag = list.get(position);
        // Placeholder and error share one drawable, so a cell never shows an empty image. Loading
        // into a recycled ImageView replaces its earlier request.
        Glide.with(context).load(tag.img_url).placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default).into(holder.iv_pic);
        holder.tv_tag.setText(tag.tag);
        // A new listener is set on every bind and replaces the one a recycled cell carried. A tap
        // therefore always opens the tag now shown in that cell.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagActivity.lanuch(context, tag.tag_id, tag.tag, tag.type);
            }
        });
        return convertView;
    }

    /**
     * A null list empties the grid.
     */
    public void setList(List<TagListBean.TagActivity> data) {
        list = data == null ? new ArrayList<TagListBean.TagActivity>() : data;
        notifyDataSetChanged();
    }

    /**
     * Caches the name and picture views for reuse.
     */
    private class ViewHolder {
        TextView tv_tag;
        ImageView iv_pic;
    }
}
