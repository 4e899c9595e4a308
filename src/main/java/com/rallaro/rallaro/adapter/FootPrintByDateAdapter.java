/*
 * Builds one row per day of footprint data (TrackByDateBean.GData) for a list view, with a
 * ViewHolder kept on each recycled row. A row shows a cover image and a localized date and
 * weekday, taken from the item's date or, when that is empty, its time field. It also shows the
 * joined position names and totals for carbon, distance, steps and pictures. In isShow mode a list
 * of more than one row labels its days "D1", "D2" and so on. Taps on a row's main area go to the
 * OnItemClickListener with the row index, while setList replaces the data and addList appends to
 * it.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TrackByDateBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FootPrintByDateAdapter extends BaseAdapter {

    private Context context;
    private List<TrackByDateBean.GData> list;
    /**
     * When true, each row's day label is replaced by its 1-based index once the list holds more
     * than one row.
     */
    private boolean isShow=false;

    private OnItemClickListener itemClickListener;

    public FootPrintByDateAdapter(Context context,OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener=itemClickListener;
        list = new ArrayList<>();
    }

    public FootPrintByDateAdapter(Context context,boolean isShow,OnItemClickListener itemClickListener) {
        this.context = context;
        this.isShow=isShow;
        this.itemClickListener=itemClickListener;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TrackByDateBean.GData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows get the holder back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footprint_bydate, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_mils = (TextView) view.findViewById(R.id.tv_mills);
            holder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            holder.ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            holder.tv_carben = (TextView) view.findViewById(R.id.tv_carben);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_rallaro = (TextView) view.findViewById(R.id.tv_rallaro);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_pic = (TextView) view.findViewById(R.id.tv_pic);
            holder.tv_today = (TextView) view.findViewById(R.id.tv_today);
            holder.tv_week = (TextView) view.findViewById(R.id.tv_week);
            holder.line_top = view.findViewById(R.id.line_top);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TrackByDateBean.GData mD = list.get(i);
        // The top connector line is hidden on the first row and shown again when that view is
        // recycled further down.
        if (i == 0) {
            holder.line_top.setVisibility(View.GONE);
        } else {
            holder.line_top.setVisibility(View.VISIBLE);
        }

        // An empty img_url skips the Glide call; otherwise the cover placeholder is shown while
        // the image loads and on error.
        if (!TextUtils.isEmpty(mD.img_url)) {
            Glide.with(context).load(mD.img_url).placeholder(R.mipmap.bg_conver_none).error(R.mipmap.bg_conver_none).centerCrop().into(holder.iv_bg);
        }
        // date is used in preference to time. Both are read as "yyyy-MM-dd", with " 00:00:00"
        // appended for DateUtil.getMils.
        if (!TextUtils.isEmpty(mD.date)) {
            // A non-empty result from DateUtil.dayFormat is shown as an extra day label; an empty
            // result hides it.
            if (!TextUtils.isEmpty(DateUtil.dayFormat(mD.date))) {
                holder.tv_today.setVisibility(View.VISIBLE);
                holder.tv_today.setText(DateUtil.dayFormat(mD.date));
            } else {
                holder.tv_today.setVisibility(View.GONE);
            }
            // Chinese locales get a "MM月dd日" date and DateUtil's weekday name.
            if (ReadPhoneInfo.isZh(context)) {
                holder.tv_date.setText(DateUtil.getFormatDate("MM月dd日",DateUtil.getMils(mD.date+" 00:00:00")));
                holder.tv_week.setText(DateUtil.getWeekDay(DateUtil.getMils(mD.date+" 00:00:00")));
            }else {
                // Other locales build the English form from fixed offsets: the month digits at
                // 5..7 go through getENMonth, followed by the day digits at 8..10, a comma and the
                // year at 0..4. A string shorter than 10 characters throws here.
                holder.tv_date.setText(DateUtil.getENMonth(mD.date.substring(5,7))+mD.date.substring(8,10)+", "+ mD.date.substring(0,4));
                holder.tv_week.setText(DateUtil.getENWeekDay(DateUtil.getMils(mD.date+" 00:00:00")));
            }
        }else if(!TextUtils.isEmpty(mD.time)){
            if (!TextUtils.isEmpty(DateUtil.dayFormat(mD.time))) {
                holder.tv_today.setVisibility(View.VISIBLE);
                holder.tv_today.setText(DateUtil.dayFormat(mD.time));
            } else {
                holder.tv_today.setVisibility(View.GONE);
            }
            if (ReadPhoneInfo.isZh(context)) {
                holder.tv_date.setText(DateUtil.getFormatDate("MM月dd日",DateUtil.getMils(mD.time+" 00:00:00")));
                holder.tv_week.setText(DateUtil.getWeekDay(DateUtil.getMils(mD.time+" 00:00:00")));
            }else {
                holder.tv_date.setText(DateUtil.getENMonth(mD.time.substring(5,7))+mD.time.substring(8,10)+", "+ mD.time.substring(0,4));
                holder.tv_week.setText(DateUtil.getENWeekDay(DateUtil.getMils(mD.time+" 00:00:00")));
            }
        }


        // This runs after the date block, so in isShow mode the index overwrites any dayFormat
        // text: row 0 reads "D1" and row 1 reads "D2".
        if (isShow) {
            if (list.size()>1) {
                holder.tv_today.setVisibility(View.VISIBLE);
                holder.tv_today.setText("D" + (i + 1));
            }
        }
        // Position names are joined with "、", and the trailing separator is cut off further down,
        // so ["A","B"] ends up as "A、B".
        StringBuffer mStrBuffer = new StringBuffer();
        if (mD.position!=null) {
            for (String str : mD.position) {
                mStrBuffer.append(str).append("、");
            }
        }
        DecimalFormat mFormat = new DecimalFormat("#.#");

        // Carbon is formatted before mFormat can be swapped, so it always keeps up to one decimal.
        holder.tv_carben.setText(String.valueOf(mFormat.format(mD.total_carbon)));
        // total_distance is divided by 1000 for display, and from 1E07 up the decimal is dropped:
        // 12,345,678 shows as "12346" instead of "12345.7".
        if (mD.total_distance>=1E07){
            mFormat=new DecimalFormat("#");
        }
        // Both branches set the four number views, to 20 sp from 1E06 up and to 22 sp below, so a
        // recycled row does not keep the size it had before.
        if (mD.total_distance>=1E06){
            holder.tv_mils.setTextSize(20);
            holder.tv_carben.setTextSize(20);
            holder.tv_rallaro.setTextSize(20);
            holder.tv_pic.setTextSize(20);
        }else {
            holder.tv_mils.setTextSize(22);
            holder.tv_carben.setTextSize(22);
            holder.tv_rallaro.setTextSize(22);
            holder.tv_pic.setTextSize(22);
        }
        holder.tv_mils.setText(String.valueOf(mFormat.format(mD.total_distance / 1000.0)));
        holder.tv_rallaro.setText(String.valueOf(mD.steps));
        holder.tv_pic.setText(String.valueOf(mD.pic));
        // Drops the last "、" that the loop appended.
        if (mStrBuffer.length()!=0) {
            holder.tv_name.setText(mStrBuffer.substring(0, mStrBuffer.length() - 1));
        }

        // A fresh listener is attached on every bind, so a recycled view reports the index it
        // shows now, not the one it was inflated for.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.setItemClickListener(i);
            }
        });

        return view;
    }

    private class ViewHolder {
        ImageView iv_bg;
        LinearLayout ll_main;
        TextView tv_mils;
        TextView tv_carben;
        TextView tv_rallaro;
        RecyclerView recyclerView;
        TextView tv_pic;
        TextView tv_date;
        TextView tv_name;
        TextView tv_today;
        TextView tv_week;
        View line_top;
    }

    /**
     * Installs the caller's list itself, and addList later appends into that same list.
     */
    public void setList(List<TrackByDateBean.GData> data) {
        list = data;
        notifyDataSetChanged();
    }


    /**
     * Appends into the list currently held, which also changes the list object passed to setList,
     * then asks for a single redraw.
     */
    public void addList(List<TrackByDateBean.GData> data) {
        for (TrackByDateBean.GData dd : data) {
            list.add(dd);
        }
        notifyDataSetChanged();
    }

}
