/*
 * Shows fans as rows with a circular avatar, a name and a coloured ring whose fill follows the
 * fan's level. The constructor resolves a fixed palette of fifteen colours once, and getView picks
 * one by parsing the level string as an index into it. The list begins empty, and setList swaps it
 * wholesale before requesting a redraw.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.beans.Fan;
import com.rallaro.rallaro.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class MyFansAdapter extends BaseAdapter{

    private Context context;
    private List<Fan> list;
    /**
     * Palette indexed by level: index 0 is white_90 and indices 1 to 14 are g_1 to g_14, so a
     * level of "3" selects g_3.
     */
    private int[] rgb;

    public MyFansAdapter(Context context) {
        this.context=context;
        list=new ArrayList<>();
        rgb = new int[]{context.getResources().getColor(R.color.white_90), context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2), context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4), context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6), context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8), context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10), context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12), context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)
                 };
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fan getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         ViewHolder holder;
         // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
         // holder stored in its tag.
         if(view==null){
             holder=new ViewHolder();
             view= LayoutInflater.from(context).inflate(R.layout.item_my_fans,null);
             holder.iv_avatar=(ImageView) view.findViewById(R.id.iv_avatar);
             holder.iv_color=(ImageView) view.findViewById(R.id.iv_circle);
             holder.tv_name=(TextView)view.findViewById(R.id.tv_name);
             view.setTag(holder);
         }else{
             holder=(ViewHolder)view.getTag();
         }
        Fan bean=list.get(i);
        // The avatar path is appended to a fixed image host prefix, cropped to a circle by
        // GlideCircleTransform, and replaced by icon_avatar if loading fails.
        Glide.with(context).load("http://images.example"+bean.getAvatar()).transform(new GlideCircleTransform(context)).error(R.mipmap.icon_avatar).into(holder.iv_avatar);
        // mutate() gives this row's background its own drawable state, so setting the colour here
        // does not recolour other views built from the same drawable resource.
        GradientDrawable myGrad = (GradientDrawable) holder.iv_color.getBackground().mutate();
        // An empty level leaves the drawable's current colour as it is.
        if(!TextUtils.isEmpty(bean.getGlevel())){
            myGrad.setColor(rgb[Integer.parseInt(bean.getGlevel())]);
        }
        holder.tv_name.setText(bean.getUname());
        return view;
    }
    private class ViewHolder {
        ImageView iv_avatar,iv_color;
        TextView tv_name;
    }
    /**
     * Replaces the backing list reference with the caller's list, which each later bind reads
     * directly.
     */
    public void setList(List<Fan> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
