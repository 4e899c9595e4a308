/*
 * Shows a list of footprint records that are not yet uploaded, one row per UnUploadBean, and sends
 * the row's delete and upload taps back to the UnUploadTrackOptionListener given to the
 * constructor. getView reuses each row through a ViewHolder and fills it from the record. The
 * background comes from the record's first picture, the date, weekday and city names from its
 * first and last log entries, and the carbon, distance, step and picture-count figures from its
 * totals. setList, addList and delete change the shared list and then call notifyDataSetChanged so
 * the ListView binds the rows again.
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
import com.rallaro.rallaro.inter.UnUploadTrackOptionListener;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UnUploadBean;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.UploadPicBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.ReadPhoneInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 足迹适配器
 */

public class UploadTrackAdapter extends BaseAdapter {

    /**
     * Starts empty. setList replaces it with the caller's list object, so later addList and delete
     * calls change that same object, which getList also returns.
     */
    private List<UnUploadBean> list = new ArrayList<>();
    private Context context;
    private UnUploadTrackOptionListener listener;

    public UploadTrackAdapter(Context context, UnUploadTrackOptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UnUploadBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when delete removes an earlier row.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated and its views looked up only once. Recycled rows get their holder back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_footprint_bydate, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_mils = (TextView) view.findViewById(R.id.tv_mills);
            holder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            holder.ll_option = (LinearLayout) view.findViewById(R.id.ll_option);
            holder.tv_carben = (TextView) view.findViewById(R.id.tv_carben);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_rallaro = (TextView) view.findViewById(R.id.tv_rallaro);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_pic = (TextView) view.findViewById(R.id.tv_pic);
            holder.tv_today = (TextView) view.findViewById(R.id.tv_today);
            holder.tv_week = (TextView) view.findViewById(R.id.tv_week);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            holder.recycler = (RecyclerView) view.findViewById(R.id.recycler);
            holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            holder.iv_upload = (ImageView) view.findViewById(R.id.iv_upload);
            holder.line_top = view.findViewById(R.id.line_top);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final UnUploadBean data = list.get(i);
        if (data.pic != null && data.pic.size() > 0) {
            if (data.pic.get(0).img_url != null && data.pic.get(0).img_url.size() > 0) {
                holder.iv_delete.setTag(data.pic.get(0).img_url.get(0).url);
                if (holder.iv_delete.getTag() != null&&holder.iv_delete.getTag().equals(data.pic.get(0).img_url.get(0).url)) {
                    Glide.with(context).load("file://" + data.pic.get(0).img_url.get(0).url).centerCrop().placeholder(R.mipmap.bg_new).error(R.mipmap.bg_new).into(holder.iv_bg);
                }else {
                    holder.iv_bg.setImageResource(R.mipmap.bg_new);
                }

            } else {
                holder.iv_bg.setImageResource(R.mipmap.bg_new);
            }

        } else {
            holder.iv_bg.setImageResource(R.mipmap.bg_new);
        }
        holder.ll_option.setVisibility(View.VISIBLE);
        // Date and place come from log entry 0's start point, and the second city from the last
        // entry's end point. An empty log skips this whole block.
        if (data.log.size() != 0) {
            // dayFormat gets the yyyy-MM-dd start date. tv_today is shown only when it returns a
            // non-empty label.
            if (!TextUtils.isEmpty(DateUtil.dayFormat(DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(data.log.get(0).startPoint.createTime))))) {
                holder.tv_today.setVisibility(View.VISIBLE);
                holder.tv_today.setText(DateUtil.dayFormat(DateUtil.getFormatDate("yyyy-MM-dd", Long.valueOf(data.log.get(0).startPoint.createTime))));
            } else {
                holder.tv_today.setVisibility(View.GONE);
            }
            // Chinese locales get a "MM月dd日" date and weekday. Other locales get the English month
            // from getENMonth, then day, ", " and year.
            if (ReadPhoneInfo.isZh(context)) {
                holder.tv_date.setText(DateUtil.getFormatDate("MM月dd日", Long.valueOf(data.log.get(0).startPoint.createTime)));
                holder.tv_week.setText(DateUtil.getWeekDay(Long.valueOf(data.log.get(0).startPoint.createTime)));
            } else {
                holder.tv_date.setText(DateUtil.getENMonth(DateUtil.getFormatDate("MM", Long.valueOf(data.log.get(0).startPoint.createTime))) + DateUtil.getFormatDate("dd", Long.valueOf(data.log.get(0).startPoint.createTime)) + ", " + DateUtil.getFormatDate("yyyy", Long.valueOf(data.log.get(0).startPoint.createTime)));
                holder.tv_week.setText(DateUtil.getENWeekDay(Long.valueOf(data.log.get(0).startPoint.createTime)));
            }
            // A trip that starts and ends in the same city shows one name. Otherwise both names
            // are joined with "、", for example start A and end B give "A、B".
            if (data.log.get(0).startPoint.city_name.equals(data.log.get(data.log.size() - 1).endPoint.city_name)) {
                holder.tv_name.setText(data.log.get(0).startPoint.city_name);
            } else {
                holder.tv_name.setText(data.log.get(0).startPoint.city_name + "、" + data.log.get(data.log.size() - 1).endPoint.city_name);
            }
        }

        // Carbon is always shown with at most one decimal. The format is switched afterwards so
        // that only the distance drops its decimals.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        holder.tv_carben.setText(String.valueOf(decimalFormat.format(data.total_carbon)));
        // total_distance 12,345,678 gives 12345.678 after dividing by 1000, which "#" shows as
        // "12346". Below 10,000,000, 5,432 gives "5.4".
        if (data.total_distance >= 10000000) {
            decimalFormat = new DecimalFormat("#");
        }

        // The text size of all four figures shrinks in steps as distance grows: 1,000,000 or more
        // gives 12, 100,000 to 999,999 gives 15, and anything smaller gives 24. For example,
        // 250,000 gives 15.
        if (data.total_distance >= 1000000) {
            holder.tv_mils.setTextSize(12);
            holder.tv_carben.setTextSize(12);
            holder.tv_rallaro.setTextSize(12);
            holder.tv_pic.setTextSize(12);
        } else if (data.total_distance >= 100000) {
            holder.tv_mils.setTextSize(15);
            holder.tv_carben.setTextSize(15);
            holder.tv_rallaro.setTextSize(15);
            holder.tv_pic.setTextSize(15);
        } else {
            holder.tv_mils.setTextSize(24);
            holder.tv_carben.setTextSize(24);
            holder.tv_rallaro.setTextSize(24);
            holder.tv_pic.setTextSize(24);
        }
        holder.tv_mils.setText(String.valueOf(decimalFormat.format(data.total_distance / 1000.00)));
        holder.tv_rallaro.setText(String.valueOf(data.steps));
        // The picture count adds up the images of every group. For example, groups holding 2 and 3
        // images show 5.
        int count = 0;
        for (UploadPicBean up : data.pic) {
            count += up.img_url.size();
        }
        holder.tv_pic.setText(String.valueOf(count));
        // The listeners are set again on every bind so that a recycled row reports the position it
        // now shows, not the one it was made for.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.deleteTrack(i);
            }
        });
        holder.iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.uploadTrack(i);
            }
        });
        return view;
    }

    public void setList(List<UnUploadBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<UnUploadBean> list) {
        for (UnUploadBean dd : list) {
            this.list.add(dd);
        }
        notifyDataSetChanged();
    }

    /**
     * Later items move down one index. The rebind after notifyDataSetChanged gives their click
     * listeners the new positions.
     */
    public void delete(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public List<UnUploadBean> getList() {
        return list;
    }

    /**
     * Holds the views found once per inflated row, so that getView does not call findViewById
     * again when it recycles the row.
     */
    private class ViewHolder {
        TextView tv_today, tv_date, tv_week, tv_name, tv_mils, tv_carben, tv_rallaro, tv_pic;
        RecyclerView recyclerView, recycler;
        ImageView iv_bg;
        LinearLayout ll_option;
        ImageView iv_delete, iv_upload;
        View line_top;
    }

}
