/*
 * Lists map styles, each with a title in the phone's language and a preview image loaded from
 * img_url. The chosen style is marked with an overlay and a select icon. The caller supplies data
 * through setList and the chosen index through setSelect, and each call redraws the whole list.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.track.MapStyleBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid or list adapter for map styles. Only the row at index selectedPosition is marked as selected.
 */
public class ChooseMapStyleAdapter extends BaseAdapter{
    private Context context;
    /**
     * Starts empty; setList replaces it only with a non-null list.
     */
    private List<MapStyleBean.GData> list;

    public ChooseMapStyleAdapter(Context context){
        this.context=context;
        list=new ArrayList<>();
    }
    public void setList(List<MapStyleBean.GData> list){
        if(list!=null){
            this.list=list;
        }
        // Redraws even when a null argument left the old list in place.
        notifyDataSetChanged();
    }

    /**
     * -1 marks no row; setSelect does no range check, so an index outside the list simply marks
     * none.
     */
    private int selectedPosition=-1;
    /**
     * 接收设置选中位置
     */
    public void setSelect(int position){
        selectedPosition=position;
        notifyDataSetChanged();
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            // Inflated without a parent; the holder goes into the tag so recycled views skip the
            // lookups.
            view= LayoutInflater.from(context).inflate(R.layout.item_map_style,null);
            holder.iv_map=view.findViewById(R.id.iv_map);
            holder.rl_black=view.findViewById(R.id.rl_black);
            holder.tv_blue=view.findViewById(R.id.tv_blue);
            holder.iv_lock=view.findViewById(R.id.iv_lock);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        MapStyleBean.GData bean=list.get(i);
        // A Chinese locale shows title, any other shows en_title.
        if (ReadPhoneInfo.isZh(context)) {
            holder.tv_blue.setText(bean.title);
        } else {
            holder.tv_blue.setText(bean.en_title);
        }
        // rl_black is set in both branches because a recycled view may still carry the overlay
        // from another row.
        if(selectedPosition==i){
            holder.rl_black.setVisibility(View.VISIBLE);
            holder.iv_lock.setImageResource(R.mipmap.icon_select);
        }else {
            holder.rl_black.setVisibility(View.GONE);
        }
        // Loaded through the shared display options built with the icon_map_normal resource.
        ImageLoader.getInstance().displayImage(bean.img_url, holder.iv_map, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_map_normal));
        return view;
    }
    /**
     * Caches the four views of one inflated row.
     */
    private class ViewHolder{
        private ImageView iv_map;
        private RelativeLayout rl_black;
        private TextView tv_blue;
        private ImageView iv_lock;
    }
}
