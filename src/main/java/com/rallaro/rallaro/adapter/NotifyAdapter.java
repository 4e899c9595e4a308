/*
 * Binds notification entries (NotifyBean.Data) into recycled list rows. setList swaps the data,
 * and setType stores a flag that getView reads. getView picks one of three layouts per row: an
 * image card with a title, a plain text message, or a level card whose colour and large number
 * come from the spring palette. Every row also gets the unread marker, the sender's avatar and
 * name, and a date, weekday and time derived from push_datetime.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.NotifyBean;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private Context context;
    private List<NotifyBean.Data> list = new ArrayList<>();
    /**
     * Index 0 is white and indices 1 to 14 are the g_1 to g_14 colours, matched against a
     * notification's level.
     */
    private int[] spring;
    /**
     * Set only through setType and 0 until then. A value of 3 keeps the image layout from being
     * used even when an image is present.
     */
    private int flag;

    public NotifyAdapter(Context context) {
        this.context = context;
        spring = new int[]{context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.g_1),
                context.getResources().getColor(R.color.g_2),
                context.getResources().getColor(R.color.g_3),
                context.getResources().getColor(R.color.g_4),
                context.getResources().getColor(R.color.g_5),
                context.getResources().getColor(R.color.g_6),
                context.getResources().getColor(R.color.g_7),
                context.getResources().getColor(R.color.g_8),
                context.getResources().getColor(R.color.g_9),
                context.getResources().getColor(R.color.g_10),
                context.getResources().getColor(R.color.g_11),
                context.getResources().getColor(R.color.g_12),
                context.getResources().getColor(R.color.g_13),
                context.getResources().getColor(R.color.g_14)};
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, null);
            holder = new ViewHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_weekday = (TextView) convertView.findViewById(R.id.tv_weekday);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.rl_pic = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotifyBean.Data bean = list.get(i);
        // The row is recycled, so each branch sets the visibility of the views it uses.
        if (bean.image != null && flag != 3) {
            holder.rl_pic.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_level.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.GONE);
            holder.tv_title.setText(bean.title);
            // Image values starting with "http" are loaded as they are, and other values are
            // appended to a fixed image host prefix.
            Glide.with(context).load(bean.image.startsWith("http") ? bean.image : "http://img.example/" + bean.image).placeholder(R.mipmap.bg_new).into(holder.iv_pic);
        } else {
            // A level of 0 or below means a text-only message with no picture area.
            if (bean.level <= 0) {
                holder.rl_pic.setVisibility(View.GONE);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(bean.content);
                holder.tv_title.setVisibility(View.GONE);
            } else {
                holder.rl_pic.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_level.setVisibility(View.VISIBLE);
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_title.setText(bean.title);
                holder.tv_content.setText(bean.content);
                // Any pending image request on this reused view is cleared first, so an earlier
                // load cannot replace the fixed level image.
                Glide.clear(holder.iv_pic);
                holder.iv_pic.setImageResource(R.mipmap.bg_level);
                // The formatted text must begin with the level number. The number's characters get
                // 120px and the single character after it gets 60px: level 12 spans chars 0-2 at
                // 120px and char 2 at 60px.
                Spannable WordtoSpan = new SpannableString(String.format(context.getString(R.string.ache_share), bean.level));
                WordtoSpan.setSpan(new AbsoluteSizeSpan(120), 0, String.valueOf(bean.level).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                WordtoSpan.setSpan(new AbsoluteSizeSpan(60), String.valueOf(bean.level).length(), String.valueOf(bean.level).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_level.setText(WordtoSpan);
                // Only a level from 1 to 14 matches an entry. A higher level sets no background
                // colour.
                for (int j = 0; j < spring.length; j++) {
                    if (j == bean.level) {
                        holder.iv_pic.setBackgroundColor(spring[j]);
                    }
                }
            }
        }
        // A read_flag of 0 shows the unread marker, and any other value hides it.
        if (bean.read_flag == 0) {
            holder.tv_unread.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unread.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(bean.logo, holder.avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
        holder.tv_name.setText(bean.uname);
        // A value of up to 13 characters is parsed with Long.valueOf as milliseconds and must be
        // numeric. Longer values are treated as a date string and converted with DateUtil.getMils.
        // The same millisecond value feeds the date, weekday and time.
        if (bean.push_datetime.length() <= 13) {
            holder.tv_date.setText(DateUtil.getFormatDate("MM月dd日", Long.valueOf(bean.push_datetime)));
            holder.tv_weekday.setText(DateUtil.getWeekDay(Long.valueOf(bean.push_datetime)));
            holder.tv_time.setText(DateUtil.getFormatDate("HH:mm", Long.valueOf(bean.push_datetime)));
        } else {
            holder.tv_date.setText(DateUtil.getFormatDate("MM月dd日", DateUtil.getMils(bean.push_datetime)));
            holder.tv_weekday.setText(DateUtil.getWeekDay(DateUtil.getMils(bean.push_datetime)));
            holder.tv_time.setText(DateUtil.getFormatDate("HH:mm", DateUtil.getMils(bean.push_datetime)));
        }
        return convertView;
    }

    /**
     * Does not refresh the list, so the new flag applies only to rows bound afterwards.
     */
    public void setType(int flag) {
        this.flag = flag;
    }

    private class ViewHolder {
        private AvatarView avatar;
        private TextView tv_name;
        private TextView tv_title;
        private TextView tv_content;
        private ImageView iv_pic;
        private TextView tv_date;
        private TextView tv_weekday;
        private TextView tv_time;
        private RelativeLayout rl_pic;
        private TextView tv_level;
        private TextView tv_unread;
    }

    /**
     * A null argument keeps the current list but still refreshes. The given list is stored by
     * reference.
     */
    public void setList(List<NotifyBean.Data> list) {
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }
}
