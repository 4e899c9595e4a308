/*
 * Shows a row of photo tiles in a RecyclerView, one per PhotoData, each drawing a local drawable
 * resource. The tile whose select flag is set gets a border background. A tap on a tile's image
 * reports its position to the OnItemClickListener given to the constructor. setSelect moves the
 * single selection, and getList hands back the same list instance, so callers see the select flags
 * it changes.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.PhotoData;

import java.util.ArrayList;
import java.util.List;

public class GlobalModeAdapter extends RecyclerView.Adapter<GlobalModeAdapter.ViewHolder> {

    private Context context;
    private List<PhotoData> list;
    private OnItemClickListener listener;

    public GlobalModeAdapter(Context context,OnItemClickListener listener){
        this.context = context;
        this.listener = listener;
        list = new ArrayList<PhotoData>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_global_mode,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The field named ll_main holds the RelativeLayout rl_main; its background carries the
        // selection border.
        viewHolder.ll_main =(RelativeLayout) view.findViewById(R.id.rl_main);
        viewHolder.iv_photo =(ImageView) view.findViewById(R.id.iv_photo);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // photoID is used directly as a drawable resource id, so images come from the app's
        // resources rather than from a URL.
        viewHolder.iv_photo.setImageResource(list.get(position).photoID);
        if(list.get(position).select){
            viewHolder.ll_main.setBackgroundResource(R.drawable.shape_select_photo);
        }else{
            // A background of 0 removes the border, so a recycled holder that showed a selected
            // tile does not keep it.
            viewHolder.ll_main.setBackgroundResource(0);
        }
        // A new listener is attached on every bind. It captures the position as of that bind, and
        // the full refresh in setSelect rebinds every tile with current positions.
        viewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears every flag, then sets one, so at most one tile is selected. An index outside the list
     * makes list.get throw IndexOutOfBoundsException after the flags were already cleared.
     */
    public void setSelect(int select){
        for(PhotoData bean:list){
            bean.select =false;
        }
        list.get(select).select = true;
        notifyDataSetChanged();

    }

    /**
     * Stores the given list by reference without copying, and getList returns that same instance.
     */
    public void setList(List<PhotoData> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public List<PhotoData> getList(){
        return list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_photo;
        RelativeLayout ll_main;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
