/*
 * Shows the conversation list, one row per ConvVM. Group chats are drawn as a first-letter badge
 * and one-to-one chats as a round avatar. Badge colors come from an int array fetched once from
 * TrackUtil.getLevel at construction. Taps and long presses become EventBus events (WillChatEvent,
 * FriendMoreEvent) carrying the ConvVM at the holder's current adapter position, so their handling
 * lives outside the adapter. setConvVMList copies the incoming list and redraws everything.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.event.FriendMoreEvent;
import com.rallaro.rallaro.chat.event.WillChatEvent;
import com.rallaro.rallaro.chat.vms.ConvVM;
import com.rallaro.rallaro.databinding.ItemConvBinding;
import com.rallaro.rallaro.util.GlideCircleTransform;
import com.rallaro.rallaro.util.TrackUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConvAdapter extends RecyclerView.Adapter<ConvAdapter.ConvHolder> {

    private List<ConvVM> convVMList = new ArrayList<>();

    private Context context;
    /**
     * Indexed by the conversation's level for one-to-one chats and at 0 for groups, so it needs
     * more entries than the highest level a conversation reports.
     */
    private int[] rgb;

    public ConvAdapter(Context context) {
        this.context = context;
        rgb= TrackUtil.getLevel(context);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not shown
     * until this is called again.
     */
    public void setConvVMList(List<ConvVM> convVMList) {
        this.convVMList.clear();
        this.convVMList.addAll(convVMList);
        notifyDataSetChanged();
    }

    @Override
    public ConvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemConvBinding itemConvBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_conv, parent, false);
        return new ConvHolder(itemConvBinding);
    }

    @Override
    public void onBindViewHolder(final ConvHolder holder, int position) {
        holder.getBinding().setConv(convVMList.get(position));
        final ConvVM convVM = convVMList.get(position);
        boolean isTeam = convVM.conversation.get().isGroupChat();

        // Group chats show the group name, others the contact name.
        holder.getBinding().tvName.setText(isTeam ?
                convVM.conversation.get().getGroupName() : convVM.conversation.get().getName());
        if(isTeam) {
            holder.getBinding().tvFirstchar.setVisibility(View.VISIBLE);
            // A null or empty group name gets a single space instead of a substring call.
            // Otherwise the first character is used, e.g. "Runners" gives "R".
            if(TextUtils.isEmpty(convVM.conversation.get().getGroupName())){
                holder.getBinding().tvFirstchar.setText(" ");
            }else {
                holder.getBinding().tvFirstchar.setText(convVM.conversation.get().getGroupName().substring(0, 1));
            }

            // Every visibility is set in both branches because holders are recycled between group
            // and one-to-one rows.
            holder.getBinding().ivAvatar.setVisibility(View.GONE);
            holder.getBinding().ivTeam.setVisibility(View.VISIBLE);
            // mutate gives this view its own drawable state, so the color set here does not spread
            // to other views using the same background resource.
            GradientDrawable drawable= (GradientDrawable) holder.getBinding().ivAvbg.getBackground().mutate();
            drawable.setColor(rgb[0]);

        }else {
            holder.getBinding().ivAvatar.setVisibility(View.VISIBLE);
            holder.getBinding().ivTeam.setVisibility(View.GONE);
            holder.getBinding().tvFirstchar.setVisibility(View.GONE);
            GradientDrawable drawable= (GradientDrawable) holder.getBinding().ivAvbg.getBackground().mutate();
            drawable.setColor(rgb[convVM.conversation.get().getLevel()]);
            // An image value starting with "http" is loaded as is; any other value is treated as a
            // path and prefixed with the image host. It is then cropped to a circle, with the
            // default avatar shown while loading.
            Glide.with(context)
                    .load(convVM.conversation.get().getImage().startsWith("http") ?
                            convVM.conversation.get().getImage() :
                            "http://images.example" + convVM.conversation.get().getImage())
                    .transform(new GlideCircleTransform(context))
                    .placeholder(R.mipmap.icon_avatar)
                    .into(holder.getBinding().ivAvatar);
        }
        holder.getBinding().layoutSwipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the chat only while the swipe layout is closed, so tapping with the
                // actions pulled out does not also start a chat.
                if (holder.getBinding().layoutSwipe.getOpenStatus() == SwipeLayout.Status.Close){
                    // The position is read at click time rather than captured at bind. This way
                    // the event refers to the row's current item after inserts or moves.
                    int pos = holder.getAdapterPosition();
                    ConvVM conversation = convVMList.get(pos);
                    EventBus.getDefault().post(new WillChatEvent(conversation));
                }
            }
        });

        holder.getBinding().layoutSwipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.getBinding().layoutSwipe.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Same click-time position lookup as the tap handler.
                int pos = holder.getAdapterPosition();
                EventBus.getDefault().post(new FriendMoreEvent(convVMList.get(pos)));
                // Returning true consumes the long press.
                return true;
            }
        });

        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return convVMList.size();
    }

    class ConvHolder extends BindingViewHolder<ItemConvBinding> {
        public ConvHolder(ItemConvBinding binding) {
            super(binding);
        }
    }
}
