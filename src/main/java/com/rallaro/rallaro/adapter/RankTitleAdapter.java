/*
 * Backs a RecyclerView strip of titles stored as MonthBean items, where the number field carries
 * the title text. onBindViewHolder styles each row from its isSelect flag and forwards taps to an
 * OnItemClickListener. setSelect rewrites every flag and rebinds all rows. The listener only
 * reports the index, so the caller decides when to call setSelect.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.MonthBean;

import java.util.List;

/**
 * Horizontal strip of rank titles (all, walk, hike, ...): the title of each MonthBean is its
 * number field, the selected one is drawn larger and underlined, and a tap is passed to the
 * listener with the title's index.
 */
public class RankTitleAdapter extends RecyclerView.Adapter<RankTitleAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference. getItemCount treats null as empty, while setSelect needs a real list.
     */
    private List<MonthBean> list;
    private OnItemClickListener listener;

    public RankTitleAdapter(Context context, List<MonthBean> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MonthBean bean = list.get(position);
        holder.tv_title.setText(bean.number);
        if (bean.isSelect) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_333333));
            // setTextSize(float) is in sp, so selected titles are 15sp and the others 13sp. Both
            // branches set colour, size and underline, because holders are recycled.
            holder.tv_title.setTextSize(15);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tv_title.setTextSize(13);
            holder.line.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on every bind and captures the position bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.setItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Selects the title at position and clears the others.
     */
    public void setSelect(int position) {
        // Every flag is rewritten, so at most one title is selected. An out-of-range position
        // clears them all.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the title and underline views once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
