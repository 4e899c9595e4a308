/*
 * Binds a list of photos into a RecyclerView, loading each thumbnail from a local file path
 * through Universal Image Loader and framing the items flagged select. The last list entry shows a
 * fixed gallery image instead of a thumbnail. Taps report the bound position to the
 * OnItemClickListener given at construction. setSelect and setList change the data and redraw
 * every item.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.MyRoundBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    private List<PhotoData> list;
    private Context context;
    private OnItemClickListener listener;
    public MyRecyclerAdapter(Context context, OnItemClickListener listener) {
        this.context=context;
        this.listener=listener;
        list=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the row's layout params without
        // adding it to the parent, as RecyclerView needs.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_photo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position is stored on the view tag and read back as pos for the click callback
        // below.
        viewHolder.iv_photo.setTag(position);
        final String imageUrl = "file://" + list.get(position).thumbnailPath;
        // the last item shows the gallery entry image instead of a thumbnail
        if(position==list.size()-1) {
            viewHolder.iv_photo.setImageResource(R.mipmap.bg_gallery);
        }else{
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.iv_photo, DisplayImageOptionsCfg.getInstance().getOptions(new MyRoundBitmapDisplayer(0, ImageView.ScaleType.CENTER_CROP)));

        }
        final int pos=(Integer)viewHolder.iv_photo.getTag();
        // The background is set in both branches so a recycled holder never keeps a previous
        // item's frame.
        if(list.get(position).select){
            viewHolder.iv_photo.setBackgroundResource(R.drawable.shape_select_photo);
        }else{
            viewHolder.iv_photo.setBackgroundResource(R.drawable.shape_default_photo);
        }
        // A new listener is attached on every bind so the captured pos matches the item now shown.
        viewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              listener.setItemClickListener(pos);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Clears every flag first, then sets the one at index select; e.g. setSelect(2) leaves only
     * item 2 framed.
     */
    public void setSelect(int select){
        for(PhotoData data:list){
            data.select=false;
        }
        list.get(select).select=true;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list reference with the caller's list and redraws all items.
     */
    public void setList(List<PhotoData> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
