/*
 * Shows hot tags as images in a RecyclerView. Tapping one opens that tag's page with its id, name
 * and type, and logs an analytics event. setList replaces the backing list, which starts empty.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.act.new_track.TagActivity;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TagListBean;

import java.util.ArrayList;
import java.util.List;

public class ExportHotAdapter extends RecyclerView.Adapter<ExportHotAdapter.ViewHolder> {

    private Context context;
    private List<TagListBean.TagActivity> list;

    public ExportHotAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against the parent with attach set to false, so its layout params
        // apply and RecyclerView itself adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_export_tag,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final TagListBean.TagActivity tag = list.get(position);
        // The default background shows both while the image loads and when it fails.
        Glide.with(context).load(tag.img_url).placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default).into(holder.iv_pic);
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagActivity.lanuch(context,tag.tag_id,tag.tag,tag.type);
                // The event id carries the position, so the third tag logs "Export_hottop_tag2".
                MobclickAgent.onEvent(context, "Export_hottop_tag" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<TagListBean.TagActivity> tag) {
        this.list = tag;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;
        private ImageView iv_pic;
        public ViewHolder(View view) {
            super(view);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
