/*
 * Shows a list of medal notifications, one row per GData item, each with an avatar, a name, an
 * unread badge, a medal picture and the time the medal was logged. setList stores the caller's
 * list and gives each item a random color index from 0 to 8. getView then uses that index to pick
 * a paired background drawable and medal border color. The signed-in user is read once in the
 * constructor. It supplies the avatar border color, from the user's level, and the fallback name
 * for rows whose log has no user name.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.wight.AvatarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valraren.rallaro.netlibrary.okhttp.bean.GData;
import com.valraren.rallaro.netlibrary.okhttp.bean.UserInfo;
import com.valraren.rallaro.netlibrary.okhttp.utils.DateUtil;
import com.valraren.rallaro.netlibrary.okhttp.utils.DisplayImageOptionsCfg;
import com.valraren.rallaro.netlibrary.okhttp.utils.SharedDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AcheveAdapter extends BaseAdapter {
    private Context context;
    private List<GData> data;
    /**
     * Nine background drawables indexed by an item's color; setList only draws colors 0 to 8, so
     * every assigned color has an entry here.
     */
    private int[] bg;
    /**
     * Nine border colors matched one to one with bg by the same index, so a medal's border and its
     * background always come as a pair.
     */
    private int[] fitColor;
    /**
     * Fifteen avatar border colors indexed by the signed-in user's level, covering levels 0 to 14.
     */
    private int spring[];
    /**
     * Read once in the constructor and never reloaded, so a user stored after this adapter is
     * built is not reflected in its rows.
     */
    private UserInfo userInfo;

    public AcheveAdapter(Context context) {
        this.context = context;
        if (data == null) {
            data = new ArrayList<>();
        }
        bg = new int[]{R.drawable.shape_speed_01, R.drawable.shape_speed_02, R.drawable.shape_speed_03, R.drawable.shape_speed_04, R.drawable.shape_speed_05,
                R.drawable.shape_speed_06, R.drawable.shape_speed_07, R.drawable.shape_speed_08, R.drawable.shape_speed_circle};
        fitColor = new int[]{context.getResources().getColor(R.color.bg_001),
                context.getResources().getColor(R.color.bg_002),
                context.getResources().getColor(R.color.bg_003),
                context.getResources().getColor(R.color.bg_004),
                context.getResources().getColor(R.color.bg_005),
                context.getResources().getColor(R.color.bg_006),
                context.getResources().getColor(R.color.bg_007),
                context.getResources().getColor(R.color.bg_008),
                context.getResources().getColor(R.color.bg_009)};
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
        userInfo = SharedDataUtil.getUser(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated and are cached in its tag; a
        // recycled row reuses them, so each bind below must set every view it relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notify, null);
            holder = new ViewHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_weekday = (TextView) convertView.findViewById(R.id.tv_weekday);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_bgg = (ImageView) convertView.findViewById(R.id.iv_bgg);
            holder.rl_medal = (RelativeLayout) convertView.findViewById(R.id.rl_medal);
            holder.iv_medal = (AvatarView) convertView.findViewById(R.id.iv_medal);
            holder.rl_pic = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
            holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GData bean = data.get(position);
        String path;
        if (bean.medallog.logo.startsWith("http://")) {
            path = bean.medallog.logo;
        } else {
            path = "http://media.host.example" + bean.medallog.logo;
        }
        ImageLoader.getInstance()
                .displayImage(path,
                        holder.avatar, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.icon_avatar));
        // Picks the entry whose index equals the user's level, e.g. level 3 selects spring[3]; a
        // level outside 0 to 14 matches nothing and sets no border color.
        for (int i = 0; i < spring.length; i++) {
            if (i == userInfo.data.user.glevel) {
                holder.avatar.setmBorderInsideColor(spring[i]);
            }

        }
        // Falls back to the signed-in user's name when the log carries no name of its own.
        if (!TextUtils.isEmpty(bean.medallog.uname)) {
            holder.tv_name.setText(bean.medallog.uname);
        } else {
            holder.tv_name.setText(userInfo.data.user.uname);
        }
        holder.tv_tips.setText(bean.title);
        // A read_flag of 0 shows the unread badge; any other value hides it.
        if (bean.medallog.read_flag == 0) {
            holder.tv_unread.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unread.setVisibility(View.GONE);
        }

        // Every row uses the medal layout; both visibilities are set on each bind because a
        // recycled row carries its old state.
        holder.rl_pic.setVisibility(View.GONE);
        holder.rl_medal.setVisibility(View.VISIBLE);
        ImageLoader.getInstance()
                .displayImage(bean.big_image,
                        holder.iv_medal, DisplayImageOptionsCfg.getInstance().getOptions(R.mipmap.bg_medal));
        // bean.color was set by setList, which keeps this index inside both nine-entry arrays.
        holder.iv_medal.setmBorderInsideColor(fitColor[bean.color]);
        holder.iv_bgg.setBackgroundResource(bg[bean.color]);
        holder.tv_title.setText(bean.description + " " + bean.tips);
        // create_time holds seconds, and it is multiplied by 1000 to give the milliseconds
        // DateUtil expects; for example, "1000" becomes 1000000 ms.
        holder.tv_date.setText(DateUtil.getFormatDate("MM月dd日", Long.valueOf(bean.medallog.create_time) * 1000));
        holder.tv_weekday.setText(DateUtil.getWeekDay(Long.valueOf(bean.medallog.create_time) * 1000));
        holder.tv_time.setText(DateUtil.getFormatDate("HH:mm", Long.valueOf(bean.medallog.create_time) * 1000));
        return convertView;
    }

    /**
     * Stores the given list itself rather than a copy, after writing a color into each item. A
     * null list keeps the current data, but the view is still refreshed.
     */
    public void setList(List<GData> list) {
        if (list != null) {
            for (GData data : list) {
                // The color is chosen once per setList, so a row keeps the same color while
                // scrolling; calling setList again picks new colors.
                data.color = new Random().nextInt(9);
            }
            this.data = list;
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private AvatarView avatar;
        private TextView tv_name;
        private TextView tv_title;
        private ImageView iv_pic;
        private AvatarView iv_medal;
        private TextView tv_date;
        private TextView tv_weekday;
        private TextView tv_time;
        private ImageView iv_bgg;
        private RelativeLayout rl_pic;
        private RelativeLayout rl_medal;
        private TextView tv_tips;
        private TextView tv_unread;
    }
}
