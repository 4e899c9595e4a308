/*
 * Shows album photos in a RecyclerView for choosing a cover, with the selected photo framed by a
 * different background shape. The last item always shows the fixed bg_gallery image instead of its
 * img_url. A tap on any item, the last one included, reports its position through the
 * OnItemClickListener given to the constructor, and the caller then moves the highlight with
 * setSelect.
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
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TripAlbumDetailsBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.MyRoundBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ChooseCoverAdapter extends RecyclerView.Adapter<ChooseCoverAdapter.ViewHolder>{
    private Context context;
    private List<TripAlbumDetailsBean.GData> list;
    private OnItemClickListener listener;
    public ChooseCoverAdapter(Context context,OnItemClickListener listener){
        this.context=context;
        this.listener=listener;
        // Starts empty so getItemCount works before setList is called.
        list=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_gallery_photo,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.iv_photo=view.findViewById(R.id.iv_photo);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The position goes into the view's tag and is read back below as pos, so pos always
        // equals i for this bind.
        viewHolder.iv_photo.setTag(i);
        String path=list.get(i).img_url;
        // The last index shows a fixed image instead of loading one; in a one-item list that
        // single item is the last.
        if(i==list.size()-1){
            viewHolder.iv_photo.setImageResource(R.mipmap.bg_gallery);
        }else {
            // Loaded through the shared options with a round displayer of radius 0 and centre
            // cropping.
            ImageLoader.getInstance().displayImage(path, viewHolder.iv_photo, DisplayImageOptionsCfg.getInstance().getOptions(new MyRoundBitmapDisplayer(0, ImageView.ScaleType.CENTER_CROP)));
        }
        final int pos = (int) viewHolder.iv_photo.getTag();
        // Both branches set a background, so a recycled holder never keeps the frame of another
        // item.
        if(list.get(i).isSelect){
            viewHolder.iv_photo.setBackgroundResource(R.drawable.shape_select_photo);
        }else {
            viewHolder.iv_photo.setBackgroundResource(R.drawable.shape_default_photo);
        }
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
    /**
     * Clears every item, then marks the one at select; select must be a valid index, or list.get
     * throws after the flags are already cleared.
     */
    public void setSelect(int select){
        for(TripAlbumDetailsBean.GData bean:list){
            bean.isSelect=false;
        }
        list.get(select).isSelect=true;
        notifyDataSetChanged();
    }
    /**
     * 传入要显示的集合
     */
    public void setList( List<TripAlbumDetailsBean.GData> list) {
        // Stores the caller's list as it is and redraws the whole grid.
        this.list = list;
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_photo;
        public ViewHolder(View itemView){
            super(itemView);
        }
    }
}
