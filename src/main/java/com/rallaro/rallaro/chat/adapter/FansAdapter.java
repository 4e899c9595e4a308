/*
 * Lists followers, one FansVm per row, and opens the pressed person's profile when their avatar is
 * tapped. setFans replaces the content with a copy of the given list and redraws. The Context
 * given at construction is used only to start the profile screen.
 */
package com.rallaro.rallaro.chat.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallaro.rallaro.R;
import com.rallaro.rallaro.chat.PersonalCenterActivity;
import com.rallaro.rallaro.chat.vms.FansVm;
import com.rallaro.rallaro.databinding.ItemFansBinding;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FanHolder> {
    private List<FansVm> fansVms=new ArrayList<>();
    private Context context;

    @Override
    public FanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFansBinding itemFansBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_fans,parent,false);
        return new FanHolder(itemFansBinding);
    }

    @Override
    public void onBindViewHolder(final FanHolder holder, int position) {
        holder.getBinding().setUser(fansVms.get(position));
        holder.getBinding().executePendingBindings();
        holder.getBinding().avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the binding's current user at click time. A recycled holder
                // therefore opens the profile of whoever it shows now.
                String userId=holder.getBinding().getUser().user.get().getId();
                PersonalCenterActivity.viewProfile(context,userId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fansVms.size();
    }

    public FansAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items, so the caller can reuse or change its list without affecting the rows.
     */
    public void setFans(List<FansVm> fansVms) {
        this.fansVms.clear();
        this.fansVms.addAll(fansVms);
        notifyDataSetChanged();
    }

    class FanHolder extends BindingViewHolder<ItemFansBinding>{

        public FanHolder(ItemFansBinding binding) {
            super(binding);
        }
    }
}
