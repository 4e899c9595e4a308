/*
 * Shows group members as a grid of circles. Each RankData item is either a real member (add 0) or
 * an add (1) or delete (2) action button. Tapping the circle reports the row position to an
 * OnItemClickListener. Views are looked up once per holder in onCreateViewHolder and cached on the
 * ViewHolder. The holder also keeps the circle's original background state, so a member row can
 * get its round background back after the holder showed an action icon.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.inter.OnItemClickListener;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;
import com.valraren.rallaro.netlibrary.okhttp.bean.RankData;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {
    private List<RankData> usersList;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Level colors from TrackUtil.getLevel, indexed by each member's glevel.
     */
    private int[]color;

    public GroupMemberAdapter(Context context,OnItemClickListener listener){
        this.context =context;
        this.usersList =new ArrayList<>();
        this.listener=listener;
        color=TrackUtil.getLevel(context);
    }

    /**
     * Stores the caller's list, not a copy; getUsersList returns that same list, which click
     * positions index into.
     */
    public void setUsersList(List<RankData> usersList) {
        this.usersList = usersList;
        notifyDataSetChanged();
    }

    public List<RankData> getUsersList() {
        return usersList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_fans,parent,false);
        final ViewHolder holder= new ViewHolder(view);
        holder.avatar= (ImageView) view.findViewById(R.id.iv_avatar);
        holder.avatarBg= (ImageView) view.findViewById(R.id.iv_circle);
        // ConstantState of the layout's original circle background, kept so newDrawable can
        // recreate it after setBackgroundResource replaces it.
        holder.circleBg= holder.avatarBg.getBackground().getConstantState();
        holder.tvLeader= (TextView) view.findViewById(R.id.tv_leader);
        holder.tvName= (TextView) view.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RankData users = usersList.get(position);
        holder.tvName.setText(users.uname);
        if(users.add==0){
            //要显示用户头像
            Glide.with(context).load("http://images.example"+users.avatar)
                    .placeholder(R.mipmap.icon_avatar)
                    .transform(new GlideCircleTransform(context))
                    .into(holder.avatar);
            // If this holder last showed an add or delete icon, its background is that resource
            // rather than a GradientDrawable. The cached circle is restored before the cast below.
            if(!(holder.avatarBg.getBackground() instanceof GradientDrawable)){
                holder.avatarBg.setBackgroundDrawable(holder.circleBg.newDrawable());
            }
            GradientDrawable drawable= (GradientDrawable) holder.avatarBg.getBackground().mutate();
            // glevel is a numeric string used as the color index, e.g. "3" picks color[3]; mutate
            // keeps the color on this view only.
            drawable.setColor(color[Integer.parseInt(users.glevel)]);
            holder.avatar.setVisibility(View.VISIBLE);
        }else if(users.add==1){
            holder.avatarBg.setBackgroundResource(R.mipmap.btn_add_friend);
            holder.avatar.setVisibility(View.GONE);
        }else  if(users.add==2){
            holder.avatarBg.setBackgroundResource(R.mipmap.btn_delete_friend);
            holder.avatar.setVisibility(View.GONE);
        }

        // is_create equal to 1 shows the leader label; any other value hides it.
        if(users.is_create==1){
            holder.tvLeader.setVisibility(View.VISIBLE);
        }else{
            holder.tvLeader.setVisibility(View.GONE);
        }
        holder.avatarBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind; the listener resolves it against the
                // list.
                listener.setItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Fields are filled by onCreateViewHolder, not by the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar,avatarBg;
        private TextView tvLeader,tvName;
        private Drawable.ConstantState circleBg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
