/*
 * Shows ranking entries as avatars in a RecyclerView, one AvatarView per RankData item. Each
 * entry's glevel, a numeric string, picks a border color from a fixed table built once in the
 * constructor. The avatar is loaded by Universal Image Loader from a fixed host prefix plus the
 * entry's avatar path. setList replaces the list that getItemCount and onBindViewHolder both read.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.util.ArrayList;
import java.util.List;

public class MainFrgAdapter extends RecyclerView.Adapter<MainFrgAdapter.ViewHolder> {

    private Context context;
    private List<RankData> list;
    private int userId;
    private int[] rgb;

    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public MainFrgAdapter(Context context,int userId) {
        this.context = context;
        this.userId = userId;
        list = new ArrayList<>();
        // Fifteen colors: white_90 at index 0 followed by g_1 through g_14. They are indexed by
        // the numeric value of glevel.
        rgb = new int[]{context.getResources().getColor(R.color.white_90),context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)};
    }

    /**
     * Stored by reference and redrawn at once; the caller's later changes to this list are what
     * the adapter reads.
     */
    public void setList(List<RankData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_frg, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        RankData data = list.get(i);
        // A glevel of "0" skips the color call and leaves the border color unchanged. Any other
        // value is parsed as the table index, so "3" picks g_3. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        if(!data.glevel.equals("0")){
            viewHolder.avatarView.setmBorderInsideColor(rgb[Integer.parseInt(data.glevel)]);
        }
        // The avatar path is appended to a fixed host prefix. The display options use icon_avatar
        // for the placeholder and error image.
        ImageLoader.getInstance().displayImage("http://img.example" + data.avatar, viewHolder.avatarView, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
