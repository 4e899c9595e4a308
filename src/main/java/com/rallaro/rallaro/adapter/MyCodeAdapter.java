/*
 * Feeds a list of invitation-code entries into an AdapterView, one row per entry, reusing rows
 * through a holder kept in each row's tag. The list starts empty and is only replaced through
 * setList, which then asks attached views to redraw. Each row shows the entry's code under a fixed
 * title and hides the gift image and gift panel of the item_gift layout.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.valraren.rallaro.netlibrary.okhttp.bean.GlobaleConfigBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.MyCodeBean;

import java.util.ArrayList;
import java.util.List;

public class MyCodeAdapter extends BaseAdapter {
    private GlobaleConfigBean bean;
    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setList is called.
     */
    private List<MyCodeBean.GData> list;
    private int flag;

    public MyCodeAdapter(Context context, GlobaleConfigBean bean,int flag) {
        this.context = context;
        this.flag=flag;
        this.bean=bean;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up child views only when no recycled row is offered; a recycled row
        // already carries its holder in the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
            holder.iv_bat = convertView.findViewById(R.id.iv_hat);
            holder.tv_code = convertView.findViewById(R.id.tv_code);
            holder.iv_btn = convertView.findViewById(R.id.iv_btn);
            holder.tv_title=convertView.findViewById(R.id.tv_title);
            holder.ll_code=convertView.findViewById(R.id.ll_code);
            holder. iv_gift=convertView.findViewById(R.id.iv_gift);
            holder. rl_mygift=convertView.findViewById(R.id.rl_mygift);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        // Every bind rewrites the code and title, so a recycled row never keeps the previous
        // entry's text.
        MyCodeBean.GData data = list.get(position);
        holder.tv_code.setText(data.invitation_code);
        holder.tv_title.setText(context.getString(R.string.invition_code));
        // The gift image and gift panel of item_gift are hidden on every bind, including recycled
        // rows, so only the code area shows.
        holder. iv_gift.setVisibility(View.GONE);
        holder. rl_mygift.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_bat, iv_btn;
        private TextView tv_code,tv_title;
        private LinearLayout ll_code;
        private ImageView iv_gift;
        private RelativeLayout  rl_mygift;
    }

    /**
     * A null argument keeps the current list but still triggers a redraw.
     */
    public void setList(List<MyCodeBean.GData> list) {
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }
}
