/*
 * Shows a list of text tags in a RecyclerView, each on a coloured bar whose colour depends on its
 * position.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private Context context;
    private List<String> list;

    /**
     * A null list becomes an empty one, so the adapter shows nothing instead of failing.
     */
    public TagAdapter(Context context, List<String> list) {
        this.context = context;
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tag = view.findViewById(R.id.tv_tag);
        viewHolder.ll_bottom = view.findViewById(R.id.ll_bottom);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tag.setText(list.get(position));
        // mutate gives this row its own drawable, so setting one row's colour leaves other views
        // sharing the background untouched.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.ll_bottom.getBackground().mutate();
        // Position 0 gets color_72cfff, position 1 gets track_line2, and every later tag gets
        // track_line3. Five tags give one, one and three bars in those colours.
        if(position == 0){
            gradientDrawable.setColor(context.getResources().getColor(R.color.color_72cfff));

        }else if(position  == 1){
            gradientDrawable.setColor(context.getResources().getColor(R.color.track_line2));

        }else{
            gradientDrawable.setColor(context.getResources().getColor(R.color.track_line3));

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tag;
        LinearLayout ll_bottom;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
