/*
 * Binds a gift ranking into the rows of a ListView-style widget: setList swaps in the ranking data
 * and refreshes, and getView fills each row with the user's avatar, name, level and gift total.
 * Each row's rank is its list position plus one, so the list must arrive already in rank order.
 * The rank bar narrows with rank over the first three rows. Its widths come from one of two
 * tables, chosen by whether the screen is at most 720 pixels wide.
 */
package com.rallaro.rallaro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.valraren.rallaro.netlibrary.okhttp.bean.GiftRankingBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter {

    private Context context;
    private List<GiftRankingBean.GData> list;
    /**
     * Screen size is read once at construction; its widthPixels picks the width table in getView.
     */
    private DisplayMetrics metrics;

    public RankingListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        metrics = ReadPhoneInfo.getScreenInfo(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are recycled: a new row inflates the layout and stores its looked-up views in the
        // tag, and a reused row reads them back.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_ranking_list, null);
            holder.avatarView = view.findViewById(R.id.avatar);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_area = view.findViewById(R.id.tv_area);
            holder.tv_rank = view.findViewById(R.id.tv_rank);
            holder.tv_total = view.findViewById(R.id.tv_total);
            holder.ll_rank = view.findViewById(R.id.ll_rank);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GiftRankingBean.GData data = list.get(position);

        // Bar widths are raw pixels, not dp. On a 1080-pixel-wide screen, position 0 gets 660,
        // position 1 gets 620, position 2 gets 580 and every later row gets 560. On a 720-pixel
        // screen the same rows get 560, 520, 480 and 460.
        if (position == 0) {
            if (metrics.widthPixels <= 720) {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(560, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(660, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else if (position == 1) {
            if (metrics.widthPixels <= 720) {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(520, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(620, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else if (position == 2) {
            if (metrics.widthPixels <= 720) {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(580, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } else {
            if (metrics.widthPixels <= 720) {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(460, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                holder.ll_rank.setLayoutParams(new RelativeLayout.LayoutParams(560, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // Position 0 shows "1", so the rank is simply where the item sits in the list.
        holder.tv_rank.setText(String.valueOf(position + 1));
        // Avatar, name and level are set only when the row has a user. The avatar is cropped to a
        // circle and shows icon_avatar while it loads.
        if (data.user != null) {
            Glide.with(context).load(data.user.avatar).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.icon_avatar).into(holder.avatarView);
            holder.tv_name.setText(data.user.uname);
            holder.tv_area.setText("LV." + data.user.level);
        }
        // The gift count is inserted into the rank_total string resource.
        holder.tv_total.setText(String.format(context.getString(R.string.rank_total), data.gift_count));
        return view;
    }


    /**
     * Keeps the given list itself rather than a copy and redraws the rows; a null list would make
     * getCount throw.
     */
    public void setList(List<GiftRankingBean.GData> data) {
        list = data;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private ImageView avatarView;
        private TextView tv_name, tv_area, tv_rank, tv_total;
        private LinearLayout ll_rank;
    }
}
