/*
 * Lists travelers in a RecyclerView with avatar, name, title and a follow button. The button's
 * look follows the follow field, and its taps send the position to the OnItemClickListener. A tap
 * elsewhere on the row opens that user's profile and logs an analytics event. setList replaces the
 * backing list, which starts empty.
 */
package com.rallaro.rallaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;
import com.valraren.rallaro.netlibrary.okhttp.bean.new_track.TravelerBean;

import java.util.ArrayList;
import java.util.List;

public class ExportTravelerAdapter extends RecyclerView.Adapter<ExportTravelerAdapter.ViewHolder> {

    private Context context;
    private List<TravelerBean.GData> list;
    private OnItemClickListener listener;
    public ExportTravelerAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        list = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_export_traveler,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final TravelerBean.GData data = list.get(position);
        holder.tvName.setText(data.uname);
        holder.tvDes.setText(data.title);
        // avatar is a path on the API host, so the host is prefixed. The image goes through
        // GlideCircleTransform and shows the default avatar while loading or on failure.
        Glide.with(context).load("http://a.travel-api.example" + data.avatar).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).placeholder(R.mipmap.icon_avatar).error(R.mipmap.icon_avatar).into(holder.ivAvatar);
        // A follow of 0 gets the btn_about text, background and darker text colour; any other
        // value gets btn_abouted with the grey style. Every field is set in both branches so a
        // recycled holder does not keep the other state.
        if (data.follow == 0) {
            //未关注
            holder.btnAbout.setText(context.getString(R.string.btn_about));
            holder.btnAbout.setBackgroundResource(R.drawable.bg_btn_about);
            holder.btnAbout.setTextColor(context.getResources().getColor(R.color.color_333333));
        }else {
            //已关注
            holder.btnAbout.setText(context.getString(R.string.btn_abouted));
            holder.btnAbout.setBackgroundResource(R.drawable.bg_btn_not_about);
            holder.btnAbout.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        // The adapter sends no request itself; the listener gets the position and decides what the
        // tap does.
        holder.btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.setItemClickListener(position);
            }
        });
        // A tap anywhere on the row outside the button opens the profile by user_id.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalCenterActivity.viewProfile(context,data.user_id);
                // The event id carries the position, so the first traveler logs
                // "Export_traveler_tra0".
                MobclickAgent.onEvent(context, "Export_traveler_tra" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<TravelerBean.GData> traveller) {
        this.list = traveller;
        notifyDataSetChanged();
    }

    /**
     * All views are looked up once when the holder is built, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvDes;
        private TextView btnAbout;
        private LinearLayout ll_main;
        public ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDes = (TextView) view.findViewById(R.id.tv_description);
            btnAbout = (TextView) view.findViewById(R.id.tv_about);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }
}
