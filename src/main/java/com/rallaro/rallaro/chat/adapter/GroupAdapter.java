/*
 * Lists groups and hands a tapped group to the OnGroupClickListener given at construction. Colors
 * come once from TrackUtil.getColor. Entries 0 to 7 are picked at random on each bind for the
 * avatar background, and entry 8 colors the second background, so the array needs at least nine
 * entries.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.beans.Group;
import com.rallaro.rallaro.databinding.ItemGroupBinding;
import com.rallaro.rallaro.inter.OnGroupClickListener;
import com.rallaro.rallaro.util.TrackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {
    private List<Group> userVMs;
    private int[]color;
    private OnGroupClickListener listener;

    public GroupAdapter(Context context, OnGroupClickListener listener) {
        this.listener=listener;
        userVMs=new ArrayList<>();
        color= TrackUtil.getColor(context);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemGroupBinding binding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_group,parent,false);
        return new GroupHolder(binding);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        holder.getBinding().setGroup(userVMs.get(position));
        holder.getBinding().executePendingBindings();
        holder.getBinding().llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind, looked up in whatever list is current when
                // the click happens.
                listener.onGroupClick(userVMs.get(position));
            }
        });
        // mutate gives this row its own drawable state, so its random color does not spread to the
        // other rows.
        GradientDrawable drawable = (GradientDrawable) holder.getBinding().ivAvatar.getBackground().mutate();
        // A new random color is chosen on every bind, so a group's color can change as the list
        // scrolls or refreshes.
        drawable.setColor(color[new Random().nextInt(8)]);

        GradientDrawable draw = (GradientDrawable) holder.getBinding().ivBg.getBackground();
        // Entry 8 is the same for every row.
        draw.setColor(color[8]);
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, replacing whatever was shown;
     * nothing is appended.
     */
    public void addGroups(List<Group> userVMs) {
        this.userVMs = userVMs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userVMs.size();
    }

    class GroupHolder extends BindingViewHolder<ItemGroupBinding>{

        public GroupHolder(ItemGroupBinding binding) {
            super(binding);
        }
    }
}
